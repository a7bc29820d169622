/*
 * Keeps three parallel lists, filled by the add methods, and a selected index into them; the label
 * accessors read and write the question text. Nothing here keeps the lists the same length or the
 * index inside them.
 */
package nl.obbetix.custom.booking.model;

import java.util.ArrayList;

/**
 * A question with its text and three option lists (the products' ids, names and descriptions); it
 * is never selectable or editable.
 */
public final class QuestionItem implements LabelledItem {
    private String text;
    /**
     * The starting value 0 points at the first option only once an option has been added;
     * setSelectedIndex accepts any int.
     */
    private int selectedIndex;
    private ArrayList productIds;
    private ArrayList productNames;
    private ArrayList descriptions;

    public QuestionItem() {
        selectedIndex = 0;
        productIds = new ArrayList();
        productNames = new ArrayList();
        descriptions = new ArrayList();
    }

    /**
     * The three lists are copied, so adding to the copy leaves the original's lists unchanged; the
     * text and the index are plain values.
     */
    public QuestionItem(QuestionItem copy) {
        this.productIds = new ArrayList(copy.productIds);
        this.productNames = new ArrayList(copy.productNames);
        this.selectedIndex = copy.selectedIndex;
        this.text = copy.text;
        this.descriptions = new ArrayList(copy.descriptions);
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
     * Throws IndexOutOfBoundsException unless 0 <= index < size. The cast holds for Strings added
     * through addProductId.
     */
    public final String getProductId(int index) {
        return (String) productIds.get(index);
    }

    public final void addProductId(String s) {
        productIds.add(s);
    }

    public final String getProductName(int index) {
        return (String) productNames.get(index);
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in this item but not
     * in copies made earlier.
     */
    public final ArrayList getDescriptions() {
        return descriptions;
    }

    public final void addDescription(String s) {
        descriptions.add(s);
    }

    public final ArrayList getProductNames() {
        return productNames;
    }

    public final void addProductName(String s) {
        productNames.add(s);
    }

    @Override
	public final void setLabel(String label) {
        // setLabel and setText write the same field, so the label and the question text are always
        // one value.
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
