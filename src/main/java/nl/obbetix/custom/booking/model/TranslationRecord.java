/*
 * Holds ten text fields of a person's details. They are filled either all at once by the
 * ten-argument constructor or one at a time through the setters. No field is validated or trimmed,
 * so null, empty and malformed values are kept exactly as given.
 */
package nl.obbetix.custom.booking.model;

/**
 * The customer's details from the user details form, as the preferences keep them. The fields
 * are package-private, so classes in this package can bypass the accessors.
 */
public final class TranslationRecord {
    /**
     * With the no-argument constructor, all ten fields start null.
     */
    String firstName,
            lastName,
            gender,
            email,
            phone,
            address,
            city,
            postalCode,
            country,
            comments;

    public TranslationRecord() {
        super();
    }

    /**
     * The arguments are positional and all Strings, so swapping two of them, such as city and
     * postalCode, still compiles but stores each in the wrong field. The order is firstName,
     * lastName, gender, email, phone, address, city, postalCode, country, comments.
     */
    public TranslationRecord(String firstName, String lastName, String gender, String email,
                             String phone, String address, String city, String postalCode, String country, String comments) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.city = city;
        this.postalCode = postalCode;
        this.country = country;
        this.comments = comments;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Held as free text; no set of allowed values is enforced here.
     */
    public final String getGender() {
        return gender;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Stored without any check of its format.
     */
    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getPostalCode() {
        return postalCode;
    }

    public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final String getComments() {
        return comments;
    }

    public final void setComments(String comments) {
        this.comments = comments;
    }
}
