package nl.obbetix.custom.news.feed;

/**
 * An entry of news feed's list of news articles.
 */
public final class NewsEntry {

    /** The news item's title. */
    private String title;

    /** The news item's description. */
    private String description;

    /** The news item's publication date. */
    private String date;

    /** The news item's URL to its full article. */
    private String link;

    /** The news item's author. */
    private String author;

    /** The news item's specific identifier. */
    private String id;

    /**
     * Fetch the current news item's title.
     *
     * @return The news item's title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Set the news item's title.
     *
     * @param title The news item's title
     */
    public void setTitle(final String title) {
        this.title = title;

    }

    /**
     * Fetch the current news item's description.
     *
     * @return The news item's description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Set the news item's description.
     *
     * @param description The news item's description
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Fetch the current news item's publication date.
     *
     * @return The news item's publication date
     */
    public String getDate() {
        return this.date;
    }

    /**
     * Set the news item's publication date.
     *
     * @param date The news item's publication date
     */
    public void setDate(final String date) {
        this.date = date;
    }

    /**
     * Set the news item's URL to its full article.
     *
     * @param link The news item's URL to its full article
     */
    public void setLink(final String link) {
        this.link = link;
    }

    /**
     * Set the news item's author.
     *
     * @param author The author
     */
    public void setAuthor(final String author) {
        this.author = author;
    }

    /**
     * Set the news item's specific identifier.
     *
     * @param id The news item's specific identifier
     */
    public void setId(final String id) {
        this.id = id;
    }
}
