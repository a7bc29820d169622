/*
 * Holds one answer row: primary and secondary text, a label set through LabelledItem, and a hint.
 * It reports itself as editable but not selectable, the reverse of TagItem; QuestionItem is
 * neither.
 */
package nl.obbetix.custom.booking.model;

public final class AnswerItem implements LabelledItem {
    private String primary;
    private String secondary;
    private String label;
    private String hint;

    public AnswerItem() {
        // Only hint gets a start value, so primary, secondary and label stay null until they are
        // set.
        hint = "";
    }

    /**
     * Copies field by field, and strings are immutable, so a setter called later on either object
     * leaves the other unchanged.
     */
    public AnswerItem(AnswerItem copy) {
        this.primary = copy.primary;
        this.secondary = copy.secondary;
        this.label = copy.label;
        this.hint = copy.hint;
    }

    public final String getPrimary() {
        return primary;
    }

    public final void setPrimary(String primary) {
        this.primary = primary;
    }

    public final String getSecondary() {
        return secondary;
    }

    public final void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    @Override
	public final void setLabel(String label) {
        this.label = label;
    }

    @Override
	public final boolean isSelectable() {
        return false;
    }

    @Override
	public final boolean isEditable() {
        return true;
    }

    @Override
	public final String getLabel() {
        return label;
    }
}
