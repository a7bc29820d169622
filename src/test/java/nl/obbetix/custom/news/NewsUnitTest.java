/*
 * Drives the news unit in three ways: through the app's page, through the feed parser, and through
 * a NewsView built over a local file. The first test loads the page, reads a list row, opens it in
 * the flipper's detail child and then presses back twice, first returning to the list and then
 * leaving the unit. The second starts the local server, reads an Atom feed from it and checks the
 * two date forms that NewsView.parseDate accepts. The third writes a temporary Atom feed whose
 * entries carry an unreadable date or no date, and checks that they are still listed and open.
 */
package nl.obbetix.custom.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import nl.obbetix.custom.news.feed.FeedParser;
import nl.obbetix.custom.news.feed.NewsEntry;
import nl.obbetix.custom.news.feed.NewsFeed;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewsUnitTest
{
	/**
	 * Reads a whole asset as UTF-8 text; try-with-resources closes the stream even when reading
	 * fails.
	 */
	private static String asset(ObbeTix app, String name) throws Exception
	{
		try (InputStream in = app.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void newsListsTheFeedShowsAnItemAndGoesBack() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "nieuws");
		ListView list = page.findViewById(R.id.newsListView);
		SimpleDateFormat shown = new SimpleDateFormat("dd-MM-yyyy HH:mm");

		assertEquals(2, list.getAdapter().getCount());
		ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
		assertEquals("Zomerrooster groepslessen", ((TextView) row.findViewById(R.id.newsItemTitle)).getText().toString());
		// Fri, 15 Mar 2024 08:15:00 +0100, in the device's time zone
		assertEquals(shown.format(new Date(1710486900000L)), ((TextView) row.findViewById(R.id.newsItemDate)).getText().toString());

		// Clicking the row flips the page to its second child, the detail view, filled from that
		// entry.
		list.performItemClick(row, 1, 1);
		AppHost.settle();
		ViewFlipper flipper = page.findViewById(R.id.newsFlipper);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Zomerrooster groepslessen", ((TextView) page.findViewById(R.id.detailTitle)).getText().toString());
		assertEquals(shown.format(new Date(1710486900000L)), ((TextView) page.findViewById(R.id.detailDate)).getText().toString().trim());
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.detailContent)).getChildAt(0);
		// The web view gets the header asset, then the entry's description followed by one space,
		// then the footer asset, with nothing else around them.
		assertEquals(asset(app, "header.html") + "<p>Het zomerrooster gaat in op 1 juli.</p> " + asset(app, "footer.html"),
				shadowOf(web).getLastLoadDataWithBaseURL().data);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// Back while the detail is shown is handled, returning true, and flips back to the list,
		// which still holds the other entry.
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		AppHost.settle();
		assertEquals(0, flipper.getDisplayedChild());
		assertTrue(AppHost.describe(app).contains("Zwembad open op tweede paasdag"));
		// With the list shown, back leaves the unit for the first menu item.
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals(0, app.getMenuController().getSelectedIndex());
	}

	@Test
	public void atomEntriesAndBothDateFormsAreRead() throws Exception
	{
		StandInServer.start();
		NewsFeed feed = FeedParser.parseFeed("http://127.0.0.1:18080/cms/feeds/fanpagina.xml");

		assertEquals(2, feed.getEntries().size());
		NewsEntry entry = (NewsEntry) feed.getEntries().get(0);
		assertEquals("Open dag", entry.getTitle());
		assertEquals("<p>Zaterdag is het open dag: iedereen traint gratis mee.</p>", entry.getDescription());
		assertEquals("2024-03-07T12:00:00+0000", entry.getDate());

		// parseDate accepts the surrounding space and newline when reading the RFC 822 form; 08:15
		// at +0100 is 07:15 UTC on that day.
		assertEquals(1710486900000L, NewsView.parseDate(" Fri, 15 Mar 2024 08:15:00 +0100\n").getTime());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals("2024-03-07 00:00", day.format(NewsView.parseDate(entry.getDate())));
		// Text in neither form gives null rather than an exception.
		assertNull(NewsView.parseDate("gisteren"));
	}

	@Test
	public void entriesWithAnUnreadableOrNoDateAreListedAndOpen() throws Exception
	{
		ObbeTix app = AppHost.launch();
		Path feed = Files.createTempFile("nieuws", ".xml");
		Files.writeString(feed, "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Fitland</title>"
				+ "<entry><title>Open dag</title><published>gisteren</published><content>Iedereen welkom</content></entry>"
				+ "<entry><title>Nieuwe sauna</title><content>Kom kijken</content></entry></feed>");
		// The file URI lets NewsView read the feed without the server; the list is checked right
		// after showFeed, with no settle in between.
		NewsView news = new NewsView(app, 99, feed.toUri().toString());
		news.showFeed();
		ListView list = news.findViewById(R.id.newsListView);

		assertEquals(2, list.getAdapter().getCount());
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		assertEquals("Open dag", ((TextView) row.findViewById(R.id.newsItemTitle)).getText().toString());
		// The first entry's unreadable published date shows as empty text, and its row is still
		// listed.
		assertEquals("", ((TextView) row.findViewById(R.id.newsItemDate)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals("Open dag", ((TextView) news.findViewById(R.id.detailTitle)).getText().toString());
		assertEquals("", ((TextView) news.findViewById(R.id.detailDate)).getText().toString().trim());
	}
}
