/*
 * Turns decrypted webservice replies for card vouchers into lists of CardEntry, with one method
 * each for register, fetch and delete. Each method checks a top-level "error" key before "result"
 * and reads details from "data". Failures are not thrown but come back as entries with result
 * false and an error text, so callers read the outcome from the list.
 */
package nl.obbetix.custom.card.service;

import java.util.ArrayList;

import nl.obbetix.custom.deal.fetch.DealJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
     * Always returns a list holding exactly one entry. A reply with neither key yields that entry
     * with result false and an empty error.
     */
    public static ArrayList parseRegister(String json) {
        CardEntry entry = new CardEntry();
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.has(errorKey)) {
                entry.setError(jObject.getString(errorKey));
                entry.setResult(false);
            } else if (jObject.has(resultKey)) {
                JSONObject data = jObject.getJSONObject(dataKey);
                entry.setUpdated(data.getString(updatedKey));
                entry.setDealId(data.getString(dealIdKey));
                entry.setVoucherCode(data.getString(voucherCodeKey));
                entry.setAmount(data.getString(amountKey));
                entry.setResult(true);
            }
        } catch (JSONException e) {
            entry.setError("Error parsing the data, try again");
            entry.setResult(false);
        }
        ArrayList<CardEntry> dealsList = new ArrayList<CardEntry>();
        dealsList.add(entry);
        return dealsList;
    }

    /**
     * Builds one entry per element of the "data" array, each with its deal parsed from
     * "home_deal". A "result" reply with an empty array, or a reply with neither key, gives an
     * empty list. On a JSONException the entries parsed so far are kept and an error entry is
     * appended. For example, with three items where the third lacks "amount", the list holds two
     * good entries followed by one error entry.
     */
    public static ArrayList parseFetch(String json) {
        ArrayList<CardEntry> dealsList = new ArrayList<CardEntry>();
        try {
            CardEntry entry;
            JSONObject jObject = new JSONObject(json);
            if (jObject.has(errorKey)) {
                entry = new CardEntry();
                entry.setError(jObject.getString(errorKey));
                entry.setResult(false);
                dealsList.add(entry);
            } else if (jObject.has(resultKey)) {
                JSONArray items = jObject.getJSONArray(dataKey);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject data = items.getJSONObject(i);
                    entry = new CardEntry();
                    entry.setUpdated(data.getString(updatedKey));
                    entry.setDealId(data.getString(dealIdKey));
                    entry.setVoucherCode(data.getString(voucherCodeKey));
                    entry.setAmount(data.getString(amountKey));
                    entry.setDeal(DealJsonParser.fromJson(data.getJSONObject(dealKey)));
                    entry.setResult(true);
                    dealsList.add(entry);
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
     * Reads only the voucher code from the reply's "data" object, and like parseRegister returns
     * exactly one entry.
     */
    public static ArrayList parseDelete(String json) {
        CardEntry entry = new CardEntry();
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.has(errorKey)) {
                entry.setError(jObject.getString(errorKey));
                entry.setResult(false);
            } else if (jObject.has(resultKey)) {
                entry.setVoucherCode(jObject.getJSONObject(dataKey).getString(voucherCodeKey));
                entry.setResult(true);
            }
        } catch (JSONException e) {
            entry.setError("Error parsing the data, try again");
            entry.setResult(false);
        }
        ArrayList<CardEntry> dealsList = new ArrayList<CardEntry>();
        dealsList.add(entry);
        return dealsList;
    }
}
