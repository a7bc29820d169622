package nl.obbetix.fitland.unit.units.rss;

import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * FeedLoader can be used to fetch a Feed object from a given URL.
 * 
 */
public final class FeedLoader {
	/**
	 * This Methods fetches and parses a feed.
	 * 
	 * @param urlString
	 *            The URL of the Feed to load
	 * @return Feed the feed or null if loading failed
	 */
	public static Feed fetchFeed(final String urlString) {
		// Stays null when any step below throws, so callers must handle a null Feed.
		Feed feed = null;
		try {
			URL url = new URL(urlString);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The handler matches on localName, which a parser fills only when namespace aware.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			FeedHandler handler = new FeedHandler();
			xr.setContentHandler(handler);
			// external entities are never loaded
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity resolves to empty input, so parsing does not depend on
					// anything beyond the fetched stream.
					return new InputSource(new StringReader(""));
				}
			});
			InputStream in = url.openStream();
			try {
				xr.parse(new InputSource(in));
			} finally {
				in.close();
			}
			// The handler creates its Feed in startDocument, so a parse that completes always
			// gives a non-null Feed.
			feed = handler.getFeed();
		} catch (Exception e) {
			// Malformed URLs, network errors and XML errors all end here and are only logged.
			Log.e("ObbeTix", "ContentRssXmlController parse " + e, e);
		}
		return feed;
	}
}
