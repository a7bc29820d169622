/*
 * Holds one card customer's account details plus the outcome of the last webservice call, kept in
 * result and error. CardAccountParser fills it from a service reply through its setters.
 * CardRequestTask reads it to build a fetch or register request. fromJson and toJson copy the
 * fields to and from a JSONObject under matching keys.
 */
package nl.obbetix.custom.card.service;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardAccount {
    private String address;
    private String appName;
    private String city;
    private String company;
    private String created;
    private String customerCode;
    private String email;
    private String error;
    private String firstName;
    private String mobile;
    private String name;
    private String phone;
    private String photo;
    private Boolean previewCard;
    private String preposition;
    private Boolean result;
    private String updated;
    private String zipcode;

    /**
     * Every string starts empty rather than null, so callers can compare with "" directly, as
     * CardRequestTask does with the customer code and photo path; result starts false and
     * previewCard starts true.
     */
    public CardAccount() {
        this.appName = "";
        this.error = "";
        this.result = false;
        this.phone = "";
        this.email = "";
        this.address = "";
        this.created = "";
        this.updated = "";
        this.zipcode = "";
        this.name = "";
        this.firstName = "";
        this.photo = "";
        this.preposition = "";
        this.mobile = "";
        this.city = "";
        this.company = "";
        this.customerCode = "";
        this.previewCard = true;
    }

    public final String getError() {
        return this.error;
    }

    /**
     * Fills this same instance in place and returns it; when given null it returns null and
     * changes nothing. Keys are read in order, and the first missing or mistyped key throws. The
     * fields read before that key stay overwritten and the rest keep their old values, then result
     * is forced to false and error holds the exception message. On success, result and error are
     * whatever the JSON carried.
     */
    public final CardAccount fromJson(JSONObject jObject) {
        CardAccount entry = this;
        if (jObject == null) {
            entry = null;
        } else {
            try {
                this.error = jObject.getString("error");
                this.result = jObject.getBoolean("result");
                this.appName = jObject.getString("appname");
                this.phone = jObject.getString("phone");
                this.email = jObject.getString("email");
                this.address = jObject.getString("address");
                this.created = jObject.getString("created");
                this.updated = jObject.getString("updated");
                this.zipcode = jObject.getString("zipcode");
                this.name = jObject.getString("name");
                this.firstName = jObject.getString("firstname");
                this.photo = jObject.getString("photo");
                this.preposition = jObject.getString("preposition");
                this.mobile = jObject.getString("mobile");
                this.city = jObject.getString("city");
                this.customerCode = jObject.getString("customerCode");
                this.previewCard = jObject.getBoolean("previewCard");
            } catch (JSONException e) {
                e.printStackTrace();
                this.result = false;
                this.error = e.getMessage();
            }
        }
        return entry;
    }

    /**
     * Together, result and error report the outcome of a call: true with an empty error on a
     * parsed success, false with a message on failure, as set by the parser and the request task.
     */
    public final void setResult(Boolean result) {
        this.result = result;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final Boolean getResult() {
        return this.result;
    }

    /**
     * CardAccountParser sets this to false on every successful reply, overriding the constructor's
     * true.
     */
    public final void setPreviewCard(Boolean previewCard) {
        this.previewCard = previewCard;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setUpdated(String updated) {
        this.updated = updated;
    }

    public final String getZipcode() {
        return this.zipcode;
    }

    public final void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstname) {
        this.firstName = firstname;
    }

    public final String getPhoto() {
        return this.photo;
    }

    /**
     * Holds a local file path; CardRequestTask reads that file as the upload when registering, and
     * an empty path means no photo is sent.
     */
    public final void setPhoto(String photo) {
        this.photo = photo;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final void setPreposition(String preposition) {
        this.preposition = preposition;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final String getCustomerCode() {
        return this.customerCode;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    /**
     * Joins first name, optional preposition and name with single spaces, leaving out the
     * preposition and its space only when it is exactly "". For example, first name "First",
     * preposition "van" and name "Last" give "First van Last", and an empty preposition gives
     * "First Last".
     */
    public final String getFullName() {
        String buildName = this.firstName;
        if (!this.preposition.equals("")) {
            buildName = buildName.concat(" ").concat(this.preposition);
        }
        return buildName.concat(" ").concat(this.name);
    }

    /**
     * A non-empty code makes CardRequestTask send a fetch for this customer instead of a register
     * request.
     */
    public final void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * Uses the same keys fromJson reads. A JSONException from put is caught, and the object built
     * up to that point is returned instead of null.
     */
    public final JSONObject toJson() {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("error", this.error);
            jsonobj.put("result", this.result);
            jsonobj.put("appname", this.appName);
            jsonobj.put("phone", this.phone);
            jsonobj.put("address", this.address);
            jsonobj.put("email", this.email);
            jsonobj.put("created", this.created);
            jsonobj.put("updated", this.updated);
            jsonobj.put("zipcode", this.zipcode);
            jsonobj.put("name", this.name);
            jsonobj.put("firstname", this.firstName);
            jsonobj.put("photo", this.photo);
            jsonobj.put("preposition", this.preposition);
            jsonobj.put("mobile", this.mobile);
            jsonobj.put("city", this.city);
            jsonobj.put("customerCode", this.customerCode);
            jsonobj.put("previewCard", this.previewCard);
            return jsonobj;
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonobj;
        }
    }

    /**
     * Set by the deal form instead of the personal fields. It is not part of the request JSON
     * nor of toJson.
     */
    public final void setCompany(String company) {
        this.company = company;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    public final Boolean getPreviewCard() {
        return this.previewCard;
    }
}
