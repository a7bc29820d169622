package nl.obbetix.fitland.unit.units.rss;

import java.util.ArrayList;

/**
 * Feed holds the title, the logo and the items of a parsed RSS or Atom feed.
 * These elements are added by a FeedHandler.
 */
public final class Feed {
	/**
	 * Holds FeedItem objects only, so callers cast each element to FeedItem.
	 */
	private ArrayList items;
	private String title;
	private String logo;

	/**
	 * Create the Feed object by initiating the list of FeedItems.
	 */
	public Feed() {
		// Created here so getItems never returns null; a feed without items gives an empty list.
		items = new ArrayList();
	}

	/**
	 * @return all items of this feed in an ArrayList.
	 */
	public ArrayList getItems() {
		// Returns the live list, so changes made by a caller show up in this Feed and in any
		// adapter over it.
		return items;
	}

	/**
	 * Sets the title of this feed.
	 * 
	 * @param title
	 *            The title of this feed.
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * Adds an item to this Feed.
	 * 
	 * @param item
	 *            The FeedItem that you want to add
	 */
	public void addItem(final FeedItem item) {
		items.add(item);
	}

	/**
	 * @return the title of this Feed
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the logo of this feed as a String
	 * 
	 * @param logo
	 *            the String that contains the logo of this Feed
	 */
	public void setLogo(final String logo) {
		this.logo = logo;
	}

	/**
	 * @return the logo of this Feed
	 */
	public String getLogo() {
		return logo;
	}
}
