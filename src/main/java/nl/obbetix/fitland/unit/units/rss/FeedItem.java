package nl.obbetix.fitland.unit.units.rss;

/**
 * FeedItem represents one item of a RSS-Feed. It is parsed by a FeedHandler. It
 * provides only the standard RSS-Elements. These elements are added by a
 * FeedHandler.
 * 
 */
public final class FeedItem {
	/**
	 * Each field stays null unless the matching element occurred inside this item.
	 */
	private String title;
	private String description;
	private String pubDate;
	private String link;
	private String author;

	/**
	 * @return the title of this item.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the String that represents the feed item title
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * @return description of this item
	 */
	public String getDescription() {
		// Filled from either an RSS description or an Atom content element.
		return description;
	}

	/**
	 * @param description
	 *            the desciription of this item as a String
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the publication date as a String
	 */
	public String getPubDate() {
		// Raw text from a pubDate or published element, not parsed as a date.
		return pubDate;
	}

	/**
	 * 
	 * @param pubDate
	 *            the publication date as a String
	 */
	public void setPubDate(final String pubDate) {
		this.pubDate = pubDate;
	}

	/**
	 * 
	 * @return the URL to this item as a String
	 */
	public String getLink() {
		// The text content of the link element. A link given only as an attribute leaves an empty
		// string.
		return link;
	}

	/**
	 * 
	 * @param link
	 *            set the URL to this Feed as a String
	 */
	public void setLink(final String link) {
		this.link = link;
	}

	/**
	 * 
	 * @return the name of the author of this item.
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * 
	 * @param author
	 *            the name of the author of this item.
	 */
	public void setAuthor(final String author) {
		this.author = author;
	}
}
