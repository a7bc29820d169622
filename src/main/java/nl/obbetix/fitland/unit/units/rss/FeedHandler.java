package nl.obbetix.fitland.unit.units.rss;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * FeedHandler extends SAX DefaultHandler and adds/interprets the RSS
 * Feed-specific elements.
 * 
 */
public final class FeedHandler extends DefaultHandler {
	private Feed feed;
	private FeedItem item;
	private boolean inItem = false;

	/**
	 * One shared buffer for all elements. It is cleared after every end tag, so it holds only the
	 * text since the last end tag.
	 */
	private String text = "";
	private boolean inText = false;

	/**
	 * @return getFeed feed's Feed object
	 */
	public Feed getFeed() {
		return feed;
	}

	/**
	 * Initializes the Feed object.
	 */
	@Override
	public void startDocument() {
		// A new Feed per document, so reusing this handler never mixes feeds.
		feed = new Feed();
	}

	@Override
	public void endDocument() {
	}

	/**
	 * Starts a new FeedItem for every item or entry element and starts
	 * collecting text for the feed's title and logo.
	 * 
	 * @param uri
	 * @param localName
	 * @param qName
	 * @param attributes
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.equals("item") || localName.equals("entry")) {
			inItem = true;
			item = new FeedItem();
		}

		// Outside items, only title and logo turn on text collection.
		if (localName.equals("title") && inItem == false) {
			inText = true;
		}

		if (localName.equals("logo") && inItem == false) {
			inText = true;
		}

		if (inItem) {
			if (localName.equals("title")) {
			}
			if (localName.equals("description")) {
			}
			if (localName.equals("pubDate")) {
			}
			if (localName.equals("link")) {
			}
		}
	}

	/**
	 * Collects the characters of the feed's title and logo and of the
	 * elements inside an item.
	 * 
	 * @param ch
	 * @param start
	 * @param length
	 */
	@Override
	public void characters(char ch[], int start, int length) {
		if (inText) {
			text += new String(ch, start, length);
		}

		// Inside an item, all character data is collected, including whitespace between child
		// elements.
		if (inItem) {
			String effekti = new String(ch, start, length);
			// Skips only chunks that are exactly the line separator. A chunk with other characters
			// around a line break is kept whole.
			if (!effekti.equals(System.getProperty("line.separator"))) {
				text += new String(ch, start, length);

			}
		}

	}

	/**
	 * Stores the collected text in the feed or in the current FeedItem when an
	 * element ends, and adds every finished item to the feed.
	 * 
	 * @param uri
	 * @param localName
	 * @param qName
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {

		if (localName.equals("item") || localName.equals("entry")) {
			// Cleared before the checks below, so the item's own end tag is not handled as a child
			// element.
			inItem = false;
			feed.addItem(item);
		}

		if (localName.equals("title") && inItem == false) {
			inText = false;
			feed.setTitle(text);
			text = "";
		}

		if (localName.equals("logo") && inItem == false) {
			inText = false;
			feed.setLogo(text);
			text = "";
		}

		if (inItem) {
			if (localName.equals("title")) {
				item.setTitle(text);
				text = "";
			}
			if (localName.equals("description") || localName.equals("content")) {
				item.setDescription(text);
				text = "";
			}
			if (localName.equals("pubDate") || localName.equals("published")) {
				item.setPubDate(text);
				text = "";
			}
			if (localName.equals("link")) {
				item.setLink(text);
				text = "";
			}
			if (localName.equals("author")) {
				item.setAuthor(text);
				text = "";
			}

		}
		// Clears the buffer after every end tag, so text from one element does not leak into the
		// next field.
		text = "";
	}

}
