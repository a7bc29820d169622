package nl.obbetix.custom.card.service;

import java.util.ArrayList;

import nl.obbetix.custom.deal.fetch.DealJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses decoded voucher replies into lists of CardEntry. Errors are returned as entries with
 * result false and an error text, never thrown, so callers check entry 0 for a failure.
 */
public final class CardEntryParser {
    private static String amountKey = "amount";
    private static String dataKey = "data";
    private static String dealIdKey = "home_deal_id";
    private static String dealKey = "home_deal";
    private static String errorKey = "error";
    private static String resultKey = "result";
    private static String updatedKey = "updated";
    private static String voucherCodeKey = "vouchercode";

    /**
     * Always returns exactly one entry. A reply with neither "error" nor "result" yields result
     * false with an empty error.
     */
    public static ArrayList parseRegister(String jSON) {
        CardEntry d = new CardEntry();
        try {
            JSONObject jObject = new JSONObject(jSON);
            if (jObject.has(errorKey)) {
                d.setError(jObject.getString(errorKey));
                d.setResult(false);
            } else if (jObject.has(resultKey)) {
                JSONObject data = jObject.getJSONObject(dataKey);
                d.setUpdated(data.getString(updatedKey));
                d.setDealId(data.getString(dealIdKey));
                d.setVoucherCode(data.getString(voucherCodeKey));
                d.setAmount(data.getString(amountKey));
                d.setResult(true);
            }
        } catch (JSONException e) {
            d.setError("Error parsing the data, try again");
            d.setResult(false);
        }
        ArrayList<CardEntry> dealsList = new ArrayList<CardEntry>();
        dealsList.add(d);
        return dealsList;
    }

    /**
     * "data" is an array here, and an empty array gives an empty list. If one element fails, the
     * entries already parsed stay in the list and one error entry is appended after them.
     */
    public static ArrayList parseFetch(String jSON) {
        ArrayList<CardEntry> dealsList = new ArrayList<CardEntry>();
        try {
            CardEntry d;
            JSONObject jObject = new JSONObject(jSON);
            if (jObject.has(errorKey)) {
                d = new CardEntry();
                d.setError(jObject.getString(errorKey));
                d.setResult(false);
                dealsList.add(d);
            } else if (jObject.has(resultKey)) {
                JSONArray j = jObject.getJSONArray(dataKey);
                for (int i = 0; i < j.length(); i++) {
                    JSONObject data = j.getJSONObject(i);
                    d = new CardEntry();
                    d.setUpdated(data.getString(updatedKey));
                    d.setDealId(data.getString(dealIdKey));
                    d.setVoucherCode(data.getString(voucherCodeKey));
                    d.setAmount(data.getString(amountKey));
                    DealJsonParser parser = new DealJsonParser();
                    // Each entry carries the full deal parsed from "home_deal", not just its id.
                    d.setDeal(parser.fromJson(data.getJSONObject(dealKey)));
                    d.setResult(true);
                    dealsList.add(d);
                }
            }
        } catch (JSONException e) {
            CardEntry errorDeal = new CardEntry();
            errorDeal.setError("Error parsing the data, try again");
            errorDeal.setResult(false);
            dealsList.add(errorDeal);
        }
        return dealsList;
    }

    /**
     * Always returns one entry, and only the voucher code is read from "data".
     */
    public static ArrayList parseDelete(String jSON) {
        CardEntry d = new CardEntry();
        try {
            JSONObject jObject = new JSONObject(jSON);
            if (jObject.has(errorKey)) {
                d.setError(jObject.getString(errorKey));
                d.setResult(false);
            } else if (jObject.has(resultKey)) {
                d.setVoucherCode(jObject.getJSONObject(dataKey).getString(voucherCodeKey));
                d.setResult(true);
            }
        } catch (JSONException e) {
            d.setError("Error parsing the data, try again");
            d.setResult(false);
        }
        ArrayList<CardEntry> dealsList = new ArrayList<CardEntry>();
        dealsList.add(d);
        return dealsList;
    }
}
