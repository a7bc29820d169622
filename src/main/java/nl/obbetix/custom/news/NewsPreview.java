package nl.obbetix.custom.news;

/**
 * A news article that can be previewed in a list item of the news feed.
 */
public final class NewsPreview {

	/** The news article's title. */
	private String title = null;

	/** The news article's description. */
	private String description = null;

	/**
	 * Fetch the current news article's title.
	 *
	 * @return The news article's title
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Set the news article's title.
	 *
	 * @param title The news article's title
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * Fetch the current news article's description.
	 *
	 * @return The news article's description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Set the news article's description.
	 *
	 * @param description The news article's description
	 */
	public void setDescription(final String description) {
		this.description = description;
	}
}
