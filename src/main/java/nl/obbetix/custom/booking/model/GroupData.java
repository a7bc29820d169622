package nl.obbetix.custom.booking.model;

import java.util.ArrayList;

/**
 * isHeader is always false here, while ExtendedItem reports true.
 */
public final class GroupData implements Headed {
    private String title;
    private String subtitle;
    /**
     * Both lists stay null until set, and the setters keep the caller's list itself, so later
     * changes to it show here.
     */
    private ArrayList primaryItems = null;
    private ArrayList secondaryItems = null;

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setPrimaryItems(ArrayList items) {
        this.primaryItems = items;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSecondaryItems(ArrayList secondaryItems) {
        this.secondaryItems = secondaryItems;
    }

    public final ArrayList getPrimaryItems() {
        return primaryItems;
    }

    public final ArrayList getSecondaryItems() {
        return secondaryItems;
    }

    @Override
	public final boolean isHeader() {
        return false;
    }
}
