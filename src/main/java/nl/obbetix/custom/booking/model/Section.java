/*
 * Describes a titled section with a subtitle and an optional item list. hasItems is true only when
 * the section is built with the three-argument constructor, even if the list passed there is null
 * or empty. items is public, so assigning it later does not change hasItems.
 */
package nl.obbetix.custom.booking.model;

import java.util.ArrayList;

public final class Section {
    public ArrayList items;
    private boolean withItems;
    private String title;
    private String subtitle;

    public Section() {
        items = null;
        withItems = false;
    }

    public Section(String title, String subtitle) {
        items = null;
        this.title = title;
        this.subtitle = subtitle;
        this.withItems = false;
    }

    public Section(String title, String subtitle, ArrayList items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.withItems = true;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean hasItems() {
        return withItems;
    }
}
