/*
 * Pairs a code with a label for a choice that is selectable but not editable. setLabel and
 * setDisplayLabel write the same field, and getLabel and getDisplayLabel read it, so the two names
 * always agree. code stays null until setCode is called.
 */
package nl.obbetix.custom.booking.model;

public final class TagItem implements LabelledItem {
    private String code;
    private String label;

    public final String getDisplayLabel() {
        return label;
    }

    public final void setDisplayLabel(String label) {
        this.label = label;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    @Override
	public final void setLabel(String label) {
        this.label = label;
    }

    @Override
	public final boolean isSelectable() {
        return true;
    }

    @Override
	public final boolean isEditable() {
        return false;
    }

    @Override
	public final String getLabel() {
        return label;
    }
}
