/*
 * Shared label access plus flags; AnswerItem, QuestionItem and TagItem each report different
 * flags.
 */
package nl.obbetix.custom.booking.model;

public interface LabelledItem {
    void setLabel(String label);

    boolean isSelectable();

    boolean isEditable();

    String getLabel();
}
