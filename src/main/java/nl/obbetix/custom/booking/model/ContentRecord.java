package nl.obbetix.custom.booking.model;

/**
 * All four fields start null and are set one at a time through the setters.
 */
public final class ContentRecord {
    private String name;
    private String code;
    private String value;
    private String note;

    public final String getName() {
        return name;
    }

    public final void setName(String s) {
        name = s;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String s) {
        code = s;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String s) {
        value = s;
    }

    public final void setNote(String s) {
        note = s;
    }
}
