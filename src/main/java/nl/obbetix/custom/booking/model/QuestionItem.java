package nl.obbetix.custom.booking.model;

import java.util.ArrayList;

/**
 * A question with its text and three option lists; it is never selectable or editable.
 */
public final class QuestionItem implements LabelledItem {
    private String text;
    private int selectedIndex;
    private ArrayList firstOptions;
    private ArrayList secondOptions;
    private ArrayList extraOptions;

    public QuestionItem() {
        // Index 0 is the initial selection. setSelectedIndex accepts any int without a range
        // check.
        selectedIndex = 0;
        firstOptions = new ArrayList();
        secondOptions = new ArrayList();
        extraOptions = new ArrayList();
    }

    /**
     * Each list is a new list holding the same String elements. Adding options to the copy leaves
     * the original unchanged.
     */
    public QuestionItem(QuestionItem copy) {
        this.firstOptions = new ArrayList(copy.firstOptions);
        this.secondOptions = new ArrayList(copy.secondOptions);
        this.selectedIndex = copy.selectedIndex;
        this.text = copy.text;
        this.extraOptions = new ArrayList(copy.extraOptions);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= id < size. The cast holds for Strings added
     * through addFirstOption.
     */
    public final String getFirstOption(int id) {
        return (String) firstOptions.get(id);
    }

    public final void addFirstOption(String s) {
        firstOptions.add(s);
    }

    public final String getSecondOption(int id) {
        return (String) secondOptions.get(id);
    }

    /**
     * Returns the stored list itself, so a caller's edits change this item.
     */
    public final ArrayList getExtraOptions() {
        return extraOptions;
    }

    public final void addExtraOption(String s) {
        extraOptions.add(s);
    }

    public final ArrayList getSecondOptions() {
        return secondOptions;
    }

    public final void addSecondOption(String s) {
        secondOptions.add(s);
    }

    /**
     * Writes the same field as setText, so getLabel and getText always agree.
     */
    @Override
	public final void setLabel(String label) {
        text = label;
    }

    @Override
	public final boolean isSelectable() {
        return false;
    }

    @Override
	public final boolean isEditable() {
        return false;
    }

    @Override
	public final String getLabel() {
        return text;
    }
}
