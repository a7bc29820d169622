/*
 * Plain holder for one contact entry, filled field by field while a contacts unit is parsed. Text
 * fields stay null, and lat and lng stay 0.0, until a setter runs. A contact without lat or lng
 * elements therefore reads as 0.0, 0.0. Only the id is fixed at construction; every other field
 * can be overwritten.
 */
package nl.obbetix.fitland.xml.unit.model;

public final class Contact {

    /** Holds contact-name. */
    private String name;
    /** Holds contact-address, line 1. */
    private String address1;
    /** Holds contact-address, line 2. */
    private String address2;
    /** Holds contact line 1. */
    private String line1;
    /** Holds contact-telephone. */
    private String telephone;
    /** Holds contact-email. */
    private String email;
    /** Holds contact line 2. */
    private String line2;
    /** Latitude of location. */
    private double lat;
    /** Longitude of location. */
    private double lng;

    /** Id of the contact. */
    private final int id;

    /**
     * Creates a new Contact with given id
     * 
     * @param newId
     *            the id
     */
    public Contact(int newId) {
        this.id = newId;
    }

    public final String getName() {
        return name;
    }

    /**
     * ContactsUnit calls this with the trimmed lat text parsed as a double, and the value is
     * stored without any range check.
     */
    public final void setLat(double paramdouble) {
        this.lat = paramdouble;
    }

    /**
     * Stores the text exactly as given, including any whitespace the parser collected around it.
     */
    public final void setName(String paramString) {
        this.name = paramString;
    }

    public final String getAddress1() {
        return this.address1;
    }

    public final void setLng(double paramdouble) {
        this.lng = paramdouble;
    }

    public final void setAddress1(String paramString) {
        this.address1 = paramString;
    }

    public final String getAddress2() {
        return this.address2;
    }

    public final void setAddress2(String paramString) {
        this.address2 = paramString;
    }

    public final String getLine1() {
        return this.line1;
    }

    public final void setLine1(String paramString) {
        this.line1 = paramString;
    }

    public final String getTelephone() {
        return this.telephone;
    }

    public final void setTelephone(String paramString) {
        this.telephone = paramString;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String paramString) {
        this.email = paramString;
    }

    public final String getLine2() {
        return this.line2;
    }

    public final void setLine2(String paramString) {
        this.line2 = paramString;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

}
