/*
 * Turns the decrypted deal response into a Deal. parseDeal takes the object under "data", and
 * fromJson copies fourteen string fields into the Deal's setters. The JSON key names are held in
 * static fields that are set once in the static block. Neither method throws on bad JSON.
 */
package nl.obbetix.custom.deal.fetch;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.custom.deal.Deal;

public final class DealJsonParser {
	private static String dataKey;
	private static String idKey;
	private static String deletedKey;
	private static String modHomeIdKey;
	private static String imageKey;
	private static String dealTypeKey;
	private static String startKey;
	private static String endKey;
	private static String emailKey;
	private static String disclaimerKey;
	private static String productNameKey;
	private static String priceKey;
	private static String amountKey;
	private static String descriptionKey;
	private static String manualKey;

	static {
		dataKey = "data";
		idKey = "id";
		deletedKey = "deleted";
		modHomeIdKey = "mod_home_id";
		imageKey = "image";
		dealTypeKey = "dealtype";
		startKey = "start";
		endKey = "end";
		emailKey = "email";
		disclaimerKey = "disclaimer";
		productNameKey = "productname";
		priceKey = "price";
		amountKey = "amount";
		descriptionKey = "description";
		manualKey = "manual";
	}

	public static Deal parseDeal(String dealJson) {
		Deal deal;
		try {
			// Input that is not JSON, or that has no "data" object, yields a blank new Deal.
			deal = fromJson(new JSONObject(dealJson).getJSONObject(dataKey));
		} catch (JSONException e) {
			e.printStackTrace();
			deal = new Deal();
		}
		return deal;
	}

	public static Deal fromJson(JSONObject jsonObject) {
		Deal deal = new Deal();
		// getString throws at the first missing key, so the fields are set in order up to that
		// point. For example, a response without "price" still has id through productname set,
		// while price, amount, description and terms stay at the Deal's defaults.
		try {
			deal.setId(jsonObject.getString(idKey));
			deal.setDeleted(jsonObject.getString(deletedKey));
			deal.setModHomeId(jsonObject.getString(modHomeIdKey));
			deal.setImage(jsonObject.getString(imageKey));
			deal.setPeriod(jsonObject.getString(dealTypeKey));
			deal.setStartDate(jsonObject.getString(startKey));
			deal.setEndDate(jsonObject.getString(endKey));
			deal.setIconUrl(jsonObject.getString(emailKey));
			deal.setDetail(jsonObject.getString(disclaimerKey));
			deal.setProductName(jsonObject.getString(productNameKey));
			deal.setPrice(jsonObject.getString(priceKey));
			deal.setAmount(jsonObject.getString(amountKey));
			deal.setDescription(jsonObject.getString(descriptionKey));
			deal.setTerms(jsonObject.getString(manualKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deal;
	}
}
