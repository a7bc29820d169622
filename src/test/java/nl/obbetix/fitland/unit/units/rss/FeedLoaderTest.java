/*
 * Robolectric tests for FeedLoader.fetchFeed, fetching RSS and Atom feeds from StandInServer and
 * checking the Feed and FeedItem values it builds. The server is started before each test, and a
 * failed fetch or parse is expected to come back as null.
 */
package nl.obbetix.fitland.unit.units.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedLoaderTest
{
	private static final String FEEDS = "http://127.0.0.1:18080/cms/feeds/";

	@Before
	public void server() throws Exception
	{
		StandInServer.start();
	}

	@Test
	public void rssItemsKeepTheirOwnFieldsApartFromTheChannel()
	{
		// Channel and item both carry title, description and link, so the asserts check the item's
		// own fields are not filled from the channel.
		Feed feed = FeedLoader.fetchFeed(FEEDS + "blog.xml");

		assertEquals("Fitland blog", feed.getTitle());
		assertEquals(2, feed.getItems().size());
		FeedItem first = (FeedItem) feed.getItems().get(0);
		assertEquals("Vijf tips voor een sterke rug", first.getTitle());
		assertEquals("<p>Train je rug twee keer per week.</p>", first.getDescription());
		assertEquals("http://127.0.0.1:18080/cms/pages/website.html", first.getLink());
		assertEquals("Mon, 04 Mar 2024 09:30:00 +0100", first.getPubDate());
		assertEquals("trainer@fitland.example", first.getAuthor());
		FeedItem second = (FeedItem) feed.getItems().get(1);
		// Elements absent from an item give null, not an empty string and not the channel's value.
		assertNull(second.getLink());
		assertNull(second.getAuthor());
	}

	@Test
	public void atomEntriesGiveContentAndPublishedAndTheFeedItsLogo()
	{
		Feed feed = FeedLoader.fetchFeed(FEEDS + "fanpagina.xml");

		assertEquals("Fitland op Facebook", feed.getTitle());
		// In Atom, the feed's logo becomes getLogo, each entry's content its description, and
		// published its pubDate.
		assertEquals("http://127.0.0.1:18080/cms/images/fitland_logo.png", feed.getLogo());
		assertEquals(2, feed.getItems().size());
		FeedItem entry = (FeedItem) feed.getItems().get(1);
		assertEquals("Nieuwe sauna", entry.getTitle());
		assertEquals("<p>De nieuwe sauna is klaar. Kom je kijken?</p>", entry.getDescription());
		// The date is kept as the raw feed text; formatting for display happens only where the
		// feed is shown.
		assertEquals("2024-03-02T09:15:00+0000", entry.getPubDate());
		assertEquals("Fitland", entry.getAuthor());
	}

	@Test
	public void aFeedThatCannotBeLoadedOrParsedGivesNull()
	{
		// A missing file, an HTML page that is no feed, and a string that is no URL at all must
		// each give null instead of an exception.
		assertNull(FeedLoader.fetchFeed(FEEDS + "bestaat-niet.xml"));
		assertNull(FeedLoader.fetchFeed("http://127.0.0.1:18080/cms/pages/website.html"));
		assertNull(FeedLoader.fetchFeed("<h1>geen adres</h1>"));
	}
}
