package nl.obbetix.custom.news.feed;

import android.util.Log;

import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A handler that creates a news feed from an XML file.
 */
public final class FeedParser {

    /**
     * Create a news feed out of a feed's RSS XML or ATOM XML file.
     *
     * @param feedUrl The URL of the feed
     * @return The news feed
     */
    public static NewsFeed parseFeed(String feedUrl) {

    NewsFeed feed = null;
      try {
    	URL url = new URL(feedUrl);
    	Log.d(url.toString(), url.toString());
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handler matches on localName, which a parser fills only when namespace aware.
        factory.setNamespaceAware(true);
        SAXParser saxParser = factory.newSAXParser();
        XMLReader parser = saxParser.getXMLReader();
        // Do not resolve external entities of the remote feed
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        FeedHandler contentHandler = new FeedHandler();
        parser.setContentHandler(contentHandler);
        parser.parse(new InputSource(url.openStream()));
        feed = contentHandler.getFeed();
      } catch (Exception e) {
        Log.e("NewsModule", "FeedParser parse " + e, e);
      }
      return feed;
    }
}
