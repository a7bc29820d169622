/*
 * Carries eight strings: guest, product, item and collection ids, plus a date and time and a
 * departure date and time. Each field starts as an empty string rather than null. The setters
 * store whatever they are given, null included.
 */
package nl.obbetix.custom.booking.model;

/**
 * One product booked for one guest, as the OPTION request sends it. The fields are
 * package-private, so classes in this package can bypass the accessors.
 */
public final class ExtraFields {
    String guestId,
            productId,
            date,
            time,
            itemId,
            departureDate,
            departureTime,
            collectionId;

    /**
     * The empty strings let a caller read or join any field before it is set, with no null check;
     * calling a setter with null removes that guarantee for that field.
     */
    public ExtraFields() {
        guestId = "";
        productId = "";
        date = "";
        time = "";
        itemId = "";
        departureDate = "";
        departureTime = "";
        collectionId = "";
    }

    public final String getGuestId() {
        return guestId;
    }

    public final void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public final String getProductId() {
        return productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getItemId() {
        return itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * No order between date and time and departure date and time is checked here; all four are
     * free text.
     */
    public final String getDepartureDate() {
        return departureDate;
    }

    public final void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public final String getDepartureTime() {
        return departureTime;
    }

    public final void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public final String getCollectionId() {
        return collectionId;
    }

    public final void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }
}
