/*
 * Robolectric tests for the units that show CMS content in a WebView or a native list. The HTML
 * unit's markup, the RSS feeds rendered as HTML and the Facebook-styled feed are all read back
 * through shownHtml, which finds the first WebView on the shown page and takes the last
 * loadDataWithBaseURL call that ShadowWebView recorded. The direct page unit is checked through
 * its loaded URL and its WebViewClient, whose link handling is read back from the started-activity
 * queue. Some tests point a unit at another feed by setting its contentText field by reflection;
 * that has to happen before AppHost.show, which builds the page from the unit.
 */
package nl.obbetix.fitland.unit.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WebContentUnitTest
{
	/**
	 * Base URL of the CMS the tests read from; pages, feeds and images all sit under it.
	 */
	private static final String CMS = "http://127.0.0.1:18080/cms/";

	/**
	 * Depth-first, children in index order, returning the first view of the type or null; the view
	 * itself is checked first, so a match is never searched further down.
	 */
	private static <T extends View> T find(View view, Class<T> type)
	{
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// The instanceof test in the loop condition makes a plain View end the loop at once and
		// fall through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Only the most recent call is seen, so a page that loaded data twice is judged by its last
	 * load.
	 */
	private static ShadowWebView.LoadDataWithBaseURL shownHtml(ViewGroup page)
	{
		return shadowOf(find(page, WebView.class)).getLastLoadDataWithBaseURL();
	}

	@Test
	public void htmlUnitShowsItsContentAgainstTheCms() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ShadowWebView.LoadDataWithBaseURL html = shownHtml(AppHost.show(app, "info"));

		// With the CMS as base URL, relative links and images in the HTML resolve against the CMS.
		assertEquals(CMS, html.baseUrl);
		assertEquals("<h1>Welkom bij Fitland</h1><p>Sporten, zwemmen en ontspannen onder een dak.</p>", html.data);
	}

	@Test
	public void drctUnitLoadsThePageAndItsClientHandsOutsideLinksOn() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "website");
		WebView web = find(page, WebView.class);
		assertEquals(CMS + "pages/website.html", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// The page's own URL is left to the WebView (false), while tel, mailto and any other URL
		// are handed to an activity (true).
		assertFalse(client.shouldOverrideUrlLoading(web, CMS + "pages/website.html"));
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:0201234567"));
		// Each getNextStartedActivity call removes the intent it returns, so each assertion reads
		// the intent of the call just before it.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0201234567", dial.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@fitland.example"));
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mailto address ends up as the first entry of the EXTRA_EMAIL array, without its
		// scheme.
		assertEquals("info@fitland.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.org/"));
		assertEquals("https://www.example.org/", shadowOf(app).getNextStartedActivity().getDataString());

		View progress = page.findViewById(R.id.content_progressLayout);
		// The progress layout stays visible until the client reports the page finished; INVISIBLE
		// rather than GONE keeps its space in the layout.
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(web, CMS + "pages/website.html");
		assertEquals(View.INVISIBLE, progress.getVisibility());
	}

	@Test
	public void rssFeedNamingNeitherTwitterNorFacebookIsAnHtmlListWithReadMoreLinks() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ShadowWebView.LoadDataWithBaseURL html = shownHtml(AppHost.show(app, "blog"));

		assertEquals(CMS, html.baseUrl);
		// Each item becomes an h2 title, a text paragraph holding the raw description HTML, and a
		// read-more anchor to the item's link.
		assertTrue(html.data.contains("<h2>Vijf tips voor een sterke rug</h2><p class='text'></br><p>Train je rug twee keer per week.</p>"
				+ "  <a href='" + CMS + "pages/website.html' class='readmore'>Lees meer...</a>"));
		assertTrue(html.data.contains("<p class='date'>Mon, 04 Mar 2024 09:30:00 +0100</p>"));
		assertTrue(html.data.contains("<h2>Nieuwe spinningfietsen</h2>"));
		// Only the item with a link gets one.
		assertEquals(1, html.data.split("Lees meer").length - 1);
	}

	@Test
	public void rssFeedNamingTwitterIsANativeListOfTweets() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "tweets");
		GridView list = find(page, GridView.class);

		// The adapter holds one row per tweet; row 1 is built directly through getView rather than
		// read from the screen.
		assertEquals(2, list.getAdapter().getCount());
		LinearLayout row = (LinearLayout) list.getAdapter().getView(1, null, list);
		// The description is split at its first colon: the name keeps the colon, the text keeps
		// its leading space, and a later colon such as "Info:" stays in the text.
		assertEquals("fitland:", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals(" Het zwembad is morgen gesloten. Info: info@fitland.example", ((TextView) row.getChildAt(1)).getText().toString());
		assertEquals("Tue, 05 Mar 2024 08:00:00 ", ((TextView) row.getChildAt(2)).getText().toString());
		// The feed's title ends up in what AppHost.describe reports about the screen.
		assertTrue(AppHost.describe(app).contains("Twitter / fitland"));
	}

	@Test
	public void rssFeedNamingFacebookIsFacebookStyledHtml() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ShadowWebView.LoadDataWithBaseURL html = shownHtml(AppHost.show(app, "fanpagina"));

		// The Facebook-styled page uses the social site's base URL rather than the CMS.
		assertEquals("http://www.facebook.com", html.baseUrl);
		assertTrue(html.data.contains("<h1>Fitland op Facebook</h1>"));
		assertTrue(html.data.contains("<img class='profilephoto' src='" + CMS + "images/fitland_logo.png'><h2>Fitland</h2>\r\n"
				+ "<p class='inhoud'><p>Zaterdag is het open dag: iedereen traint gratis mee.</p></p>"));
		// The ISO date of the feed is shown in the device's time zone.
		String shown = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH).format(new Date(1709812800000L));
		assertTrue(html.data.contains("<span class='date'>" + shown + "</span>"));
	}

	@Test
	public void facebookStyledFeedWithoutALogoShowsTheAppsOwnIcon() throws Exception
	{
		ObbeTix app = AppHost.launch();
		// Pointing contentText at a feed without a logo before the unit is shown makes the page
		// fall back to the app's icon.
		ReflectionHelpers.setField(AppHost.unit(app, "fanpagina"), "contentText", CMS + "feeds/fanpagina_zonder_logo.xml");
		ShadowWebView.LoadDataWithBaseURL html = shownHtml(AppHost.show(app, "fanpagina"));

		String icon = CMS + "applications/fitland/icon.png";
		assertTrue(html.data, html.data.contains("<img class='profilephoto' src='" + icon + "'><h2>Fitland</h2>"));
		// The fallback icon must really be served, not just named in the HTML.
		assertEquals(200, ((HttpURLConnection) new URL(icon).openConnection()).getResponseCode());
	}

	@Test
	public void socialFeedItemsWithoutADateAreShownWithoutOne() throws Exception
	{
		ObbeTix app = AppHost.launch();
		// A file URI in contentText is read like a served feed, so hand-written feeds can drop
		// elements without touching the server.
		Path facebook = Files.createTempFile("fanpagina", ".xml");
		Files.writeString(facebook, "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Fitland op Facebook</title>"
				+ "<entry><title>Open dag</title><author>Fitland</author><content>Iedereen welkom</content></entry></feed>");
		ReflectionHelpers.setField(AppHost.unit(app, "fanpagina"), "contentText", facebook.toUri().toString());
		String html = shownHtml(AppHost.show(app, "fanpagina")).data;
		// With no published date the content paragraph is followed directly by the closing div,
		// with no date span in between.
		assertTrue(html, html.contains("<h2>Fitland</h2>\r\n<p class='inhoud'>Iedereen welkom</p>\r\n</div>"));

		Path twitter = Files.createTempFile("tweets", ".xml");
		Files.writeString(twitter, "<rss><channel><title>Twitter / fitland</title>"
				+ "<item><description>fitland: Zwembad dicht</description></item></channel></rss>");
		ReflectionHelpers.setField(AppHost.unit(app, "tweets"), "contentText", twitter.toUri().toString());
		GridView list = find(AppHost.show(app, "tweets"), GridView.class);
		LinearLayout row = (LinearLayout) list.getAdapter().getView(0, null, list);
		assertEquals(" Zwembad dicht", ((TextView) row.getChildAt(1)).getText().toString());
		// An item without pubDate leaves the date view empty rather than showing placeholder text.
		assertEquals("", ((TextView) row.getChildAt(2)).getText().toString());
	}
}
