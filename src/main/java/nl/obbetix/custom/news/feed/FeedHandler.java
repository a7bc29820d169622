package nl.obbetix.custom.news.feed;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that creates a news feed from an XML file.
 */
public final class FeedHandler extends DefaultHandler {

    /** The current status as to whether the handler is in a news item. */
    private boolean inItem = false;

    /** The current status as to whether the handler is in a text element. */
    private boolean inTextElement = false;

    /** A temporary buffer for the text elements. */
    private String buffer = "";

    /** The news feed this handler parses. */
    private NewsFeed feed;

    /** An entry of the feed's list of news articles. */
    private NewsEntry entry;

    /**
     * Fetch the current news feed.
     *
     * @return The news feed this handler parses
     */
    public NewsFeed getFeed() {
        return this.feed;
    }

    /**
     * Fill the current news article's tag with content.
     *
     * @param ch The characters of the element's content
     * @param startt The character at the start of the element's content; 0
     *        being the first character
     * @param length The length of the element's content
     */
    public void characters(final char[] ch, final int startt, final int length) {

        if (this.inTextElement) {
            this.buffer += new String(ch, startt, length);
        }

        if (inItem) {
        	if(!(new String(ch, startt, length)).equals(System.getProperty("line.separator"))) {
                this.buffer += new String(ch, startt, length);
        	}
        }
    }

    /**
     * If the handler has reached the end of the document.
     */
    public void endDocument() {
    }

    /**
     * Turn fields off that came from the opening tag.
     *
     * @param namespaceURI Unused var to tell method to work with XML
     * @param localName The unprefixed name of the element if case-sensitive
     *        mode (namespace processing) is enabled
     * @param qName The qualified XML name of the element if namespace
     *        processing is not enabled
     */
    public void endElement(final String namespaceURI,
    		final String localName, final String qName) {
    	if (localName.equals("item") || localName.equals("entry")) {
    		Log.d("test1", "testo1");
    		this.inItem = false;
    		feed.addEntry(entry);
    	}

    	if (localName.equals("title") && !this.inItem) {
    		this.inTextElement = false;
    		feed.setTitle(this.buffer);
    		this.buffer = "";
    	}

    	if (localName.equals("logo") && !this.inItem) {
    		this.inTextElement = false;
    		feed.setLogo(this.buffer);
    		this.buffer = "";
    	}

		if (this.inItem) {
			if (localName.equals("title")) {
				entry.setTitle(this.buffer);
				this.buffer = "";
			}

			// The id's text stays in the buffer: it is also the link below
			if (localName.equals("id")) {
				entry.setId(this.buffer);
			}

			if (localName.equals("description") || localName.equals("summary") || localName.equals("content") ) {
				entry.setDescription(this.buffer);
				this.buffer = "";
			}

			if (localName.equals("pubDate") || localName.equals("published")) {
				entry.setDate(this.buffer);
				this.buffer = "";
			}

			if (localName.equals("link") || localName.equals("id")) {
				entry.setLink(this.buffer);
				this.buffer = "";
			}

			if (localName.equals("author")) {
				entry.setAuthor(this.buffer);
				this.buffer = "";
			}

			if (localName.equals("updated") || localName.equals("content")) {
				Log.d("test22221", "testo12222");
				this.buffer = "";
			}

		}

		this.buffer = "";
    }

    /**
     * Create a new news feed when parsing begins.
     */
    public void startDocument() {
        feed = new NewsFeed();
    }

    /**
     * Update the class's fields with the values from the opening tag.
     *
     * @param namespaceURI Unused var to tell method to work with XML
     * @param localName The unprefixed name of the element if case-sensitive
     *        mode (namespace processing) is enabled
     * @param qName The qualified XML name of the element if namespace
     *        processing is not enabled
     * @param atts The Attribute interface encapsulates the attributes the
     *        opening XML tags has and enables the retrieval of them.
     */
    public void startElement(final String namespaceURI, final String localName,
    		final String qName, final Attributes atts) {
    	Log.d("dddddddddd", localName);
    	if (localName.equals("item") || localName.equals("entry")) {
    		this.inItem = true;
    		entry = new NewsEntry();
    	}

    	if (localName.equals("title") && !this.inItem) {
    		this.inTextElement = true;
    	}

    	if (localName.equals("logo") && !this.inItem) {
    		this.inTextElement = true;
    	}

    	if (this.inItem) {
    		// Item text is collected in characters() while inItem is set
    		if (localName.equals("title")) {
    		}

    		if (localName.equals("description")) {
    		}
    		if (localName.equals("pubDate")) {
    		}
    		if (localName.equals("link")) {
    		}
    		if (localName.equals("id")) {
    			this.buffer = "";
    		}

    	}
    }
}
