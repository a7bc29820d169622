package nl.obbetix.custom.news.feed;

import java.util.ArrayList;

/**
 * An individual news feed.
 */
public final class NewsFeed {

    /** The news feed entries with the data from each news item. */
    private ArrayList entries = new ArrayList();

    /** The news feed's title. */
    private String title;

    /** The news feed's logo. */
    private String logo;

    /**
     * Fetch the current news feed's entries.
     *
     * @return The news feed entries with the data from each news item
     */
    public final ArrayList getEntries() {
        return this.entries;
    }

    /**
     * Set the news feed's title.
     *
     * @param title The news feed's title
     */
    public final void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Add a news feed entry.
     *
     * @param entry The news feed entry with the data from each news item
     */
    public final void addEntry(final NewsEntry entry) {
        this.entries.add(entry);
    }

    /**
     * Set the news feed's logo.
     *
     * @param logo The news feed's logo
     */
    public final void setLogo(final String logo) {
        this.logo = logo;
    }
}
