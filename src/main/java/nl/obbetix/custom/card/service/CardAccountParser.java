package nl.obbetix.custom.card.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a decoded webservice reply into a CardAccount. Failures come back as an account with
 * result false, never as an exception.
 */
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

    public static CardAccount parse(String jSON) {
        CardAccount d = new CardAccount();
        try {
            JSONObject jObject = new JSONObject(jSON);
            // An "error" key wins over "result". A reply with neither key returns a default
            // account with result false and an empty error.
            if (jObject.has(errorKey)) {
                d.setError(jObject.getString(errorKey));
                d.setResult(false);
            } else if (jObject.has(resultKey)) {
                JSONObject data = jObject.getJSONObject(dataKey);
                d.setPhone(data.getString(phoneKey));
                d.setEmail(data.getString(emailKey));
                d.setAddress(data.getString(addressKey));
                d.setCreated(data.getString(createdKey));
                d.setUpdated(data.getString(updatedKey));
                d.setZipcode(data.getString(zipcodeKey));
                d.setName(data.getString(nameKey));
                d.setFirstName(data.getString(firstNameKey));
                d.setPhoto(data.getString(photoKey));
                d.setPreposition(data.getString(prepositionKey));
                d.setMobile(data.getString(mobileKey));
                d.setCity(data.getString(cityKey));
                // An account loaded from the service is not a preview, so previewCard is cleared.
                d.setPreviewCard(false);
                // "customercode" is optional. When it is absent the code stays "".
                if (data.has(customerCodeKey)) {
                    d.setCustomerCode(data.getString(customerCodeKey));
                }
                d.setResult(true);
            }
            return d;
        } catch (JSONException e) {
            d.setError("Error parsing the data, try again");
            d.setResult(false);
            return d;
        }
    }
}
