package nl.obbetix.custom.booking.model;

/**
 * A guest of the party: the label the form shows ("Gast 1") and the first and last name typed in
 * for them. All four fields start null and are set one at a time through the setters.
 */
public final class ContentRecord {
    private String name;
    private String firstName;
    private String lastName;
    private String note;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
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

    public final void setNote(String note) {
        this.note = note;
    }
}
