/*
 * Turns a decrypted webservice reply string into a CardAccount, returning an account instead of
 * throwing when the JSON is bad. A top-level "error" key takes precedence; otherwise a "result"
 * key makes it copy the fields of the nested "data" object.
 */
package nl.obbetix.custom.card.service;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardAccountParser {
    private static String addressKey = "address";
    private static String cityKey = "city";
    private static String createdKey = "created";
    private static String customerCodeKey = "customercode";
    private static String dataKey = "data";
    private static String emailKey = "email";
    private static String errorKey = "error";
    private static String firstNameKey = "firstname";
    private static String mobileKey = "mobile";
    private static String nameKey = "name";
    private static String phoneKey = "phone";
    private static String photoKey = "photo";
    private static String prepositionKey = "preposition";
    private static String resultKey = "result";
    private static String updatedKey = "updated";
    private static String zipcodeKey = "zipcode";

    /**
     * Error is checked first, so a reply with both keys is treated as a failure. A reply with
     * neither key returns an untouched account with result false and error "". A missing data
     * field or malformed text lands in the catch, which sets a fixed error message and result
     * false; fields copied before the failure stay set.
     */
    public static CardAccount parse(String json) {
        CardAccount account = new CardAccount();
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.has(errorKey)) {
                account.setError(jObject.getString(errorKey));
                account.setResult(false);
            } else if (jObject.has(resultKey)) {
                JSONObject data = jObject.getJSONObject(dataKey);
                account.setPhone(data.getString(phoneKey));
                account.setEmail(data.getString(emailKey));
                account.setAddress(data.getString(addressKey));
                account.setCreated(data.getString(createdKey));
                account.setUpdated(data.getString(updatedKey));
                account.setZipcode(data.getString(zipcodeKey));
                account.setName(data.getString(nameKey));
                account.setFirstName(data.getString(firstNameKey));
                account.setPhoto(data.getString(photoKey));
                account.setPreposition(data.getString(prepositionKey));
                account.setMobile(data.getString(mobileKey));
                account.setCity(data.getString(cityKey));
                // A parsed account always reports previewCard false, replacing the constructor's
                // true.
                account.setPreviewCard(false);
                // The customer code is optional in the reply; without it the account keeps "" from
                // the constructor.
                if (data.has(customerCodeKey)) {
                    account.setCustomerCode(data.getString(customerCodeKey));
                }
                account.setResult(true);
            }
            return account;
        } catch (JSONException e) {
            account.setError("Error parsing the data, try again");
            account.setResult(false);
            return account;
        }
    }
}
