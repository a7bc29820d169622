/*
 * Shows a content unit whose mode decides how it renders: a reservation screen, html text, a
 * direct URL or an RSS feed. createView runs on the loader thread and builds a list layout only
 * for feeds whose title mentions twitter. createLayoutView builds the web view and sets its zoom.
 * onLoadStart, run once on the first load, fills the web view or the list and hides the loader.
 * Each of these three steps fetches the feed again into the feed field.
 */
package nl.obbetix.fitland.unit.units;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebView.PictureListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.obbetix.base.AppStrings;
import nl.obbetix.custom.booking.ReservationView;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.unit.ContentUnit;
import nl.obbetix.fitland.unit.units.rss.Feed;
import nl.obbetix.fitland.unit.units.rss.FeedAdapter;
import nl.obbetix.fitland.unit.units.rss.FeedItem;
import nl.obbetix.fitland.unit.units.rss.FeedLoader;

public final class WebContentUnit extends ContentUnit
{
	/** The loaded feed */
	private Feed feed;
	/**
	 * Set only in createLayoutView for html, drct and rss modes; stays null for the reservation
	 * screen.
	 */
	private WebView webView = null;
	/** The loader used to show that the application is working. */
	LinearLayout progressLayout = null;
	/**
	 * The unit's XML model; its name, mode text, content text and background colour steer the
	 * branches below.
	 */
	private nl.obbetix.fitland.xml.unit.ContentUnit contentItem;

	/**
	 * Reads the model through getUnitData, so the app's unit list must already hold this index.
	 */
	public WebContentUnit(ObbeTix activity, int unitIndex)
	{
		super(activity, unitIndex, "content");
		// Initialize the content unit
		this.contentItem = (nl.obbetix.fitland.xml.unit.ContentUnit) getUnitData();
	}

	@Override
	protected final View createView()
	{
		// Stays null unless a twitter feed loads, and AddViewTask then adds no view.
		LinearLayout contentLayout = null;

		// Reservation units show only the layout view from createLayoutView.
		if (contentItem.getName().equals("reserveren"))
		{
			; // Nothing is needed for a reservation screen
		}
		else if (contentItem.getModeText().equals("rss"))
		{
			// Runs on the loader thread; a null feed skips the list.
			feed = FeedLoader.fetchFeed(contentItem.getContentText());

			// Only build the feed list for twitter feeds
			if ((feed == null || feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) && (feed != null))
			{
				// Built only when the feed is non-null and its title, lower-cased, contains
				// twitter.
				contentLayout = new LinearLayout(app);
				contentLayout.setOrientation(LinearLayout.VERTICAL);
				contentLayout.setPadding(app.getMenuController().dpToPx(7), app.getMenuController().dpToPx(0), app
						.getMenuController().dpToPx(7), app.getMenuController().dpToPx(7));
				contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				// The colour text comes without a hash, so FFFFFF becomes #FFFFFF;
				// Color.parseColor throws IllegalArgumentException on text it cannot read.
				contentLayout.setBackgroundColor(Color.parseColor("#" + contentItem.getBgcolorText()));

				GridView feedList = new GridView(app);
				// onLoadStart finds this grid by randomId to attach the FeedAdapter, so the id
				// must match there.
				feedList.setId(randomId);
				feedList.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// Shares the menu controller's swipe listener, as the unit's other views do.
				feedList.setOnTouchListener(app.getMenuController().getSwipeListener());
				feedList.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				if (feed == null)
				{
					contentLayout = new LinearLayout(app);

					TextView noFeedView = new TextView(app);
					noFeedView.setText(AppStrings.noFeedText);
					noFeedView.setTextColor(Color.WHITE);
					contentLayout.addView(noFeedView);
					return contentLayout;
				}

				// Header row: an optional twitter icon followed by the feed title.
				LinearLayout feedHeaderLayout = new LinearLayout(app);
				feedHeaderLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				if (feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter"))
				{
					ImageView twitterIcon = new ImageView(app);
					twitterIcon.setImageResource(R.drawable.base_twitter_icon);
					twitterIcon.setPadding(app.getMenuController().dpToPx(0), app.getMenuController().dpToPx(8), app
							.getMenuController().dpToPx(5), app.getMenuController().dpToPx(5));
					feedHeaderLayout.addView(twitterIcon);
				}

				TextView feedTitle = new TextView(app);
				feedTitle.setText(feed.getTitle());
				feedTitle.setTextColor(Color.BLACK);
				feedTitle.setPadding(app.getMenuController().dpToPx(2), app.getMenuController().dpToPx(8), app
						.getMenuController().dpToPx(0), app.getMenuController().dpToPx(5));
				feedTitle.setGravity(Gravity.BOTTOM);
				feedTitle.setTextSize(18);
				feedTitle.setTypeface(Typeface.create("droid Sans", Typeface.BOLD));

				feedHeaderLayout.addView(feedTitle);
				contentLayout.addView(feedHeaderLayout);
				contentLayout.addView(feedList);
			}
		}

		// Null for reservation, html and drct units and for feeds that are not from twitter.
		return contentLayout;
	}

	/**
	 * show() calls this before it applies the padding, so setPadding here changes the padding
	 * show() uses.
	 */
	@Override
	protected final View createLayoutView()
	{
		View mainView = null;

		if (contentItem.getName().equals("reserveren"))
		{
			// The reservation screen uses no padding; show() reads these values right after this
			// method returns.
			setPadding(0, 0, 0, 0);
			ReservationView rv = new ReservationView(app, app.getString(R.string.app_name));
			mainView = rv;

			// Only show this alertbox if the user clicked on the link in the confirm e-mail
			if (Intent.ACTION_VIEW.equals(app.getIntent().getAction()))
			{
				// The dialog cannot be cancelled, so the user must press OK, which submits the
				// reservation request.
				AlertDialog.Builder builder = new AlertDialog.Builder(app);
				builder.setMessage(R.string.email_confirmed).setCancelable(false).setPositiveButton("OK",
						new ReservationDialogListener(this, rv));
				AlertDialog dialog = builder.create();
				dialog.show();
			}

		}
		else if ((contentItem.getModeText().equals("html")) || (contentItem.getModeText().equals("drct")) || (contentItem.getModeText().equals("rss")))
		{
			// Get the view from the custom unit xml
			mainView = LayoutInflater.from(app).inflate(R.layout.base_content_layout, null);
			// Get the layout for the loader
			this.progressLayout = (LinearLayout) mainView.findViewById(R.id.content_progressLayout);
			// Set the web view
			this.webView = (WebView) mainView.findViewById(R.id.content_webview);

			// Fetched again here to choose between the web view and the grid.
			feed = FeedLoader.fetchFeed(contentItem.getContentText());

			// The web view is set up for html and drct, and for RSS feeds that loaded and are not
			// from twitter; twitter feeds use the grid from createView.
			if ((contentItem.getModeText().equals("html")) || (contentItem.getModeText().equals("drct")) || ((feed != null) && !(feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter"))))
			{
				// The picture listener hides progressLayout once the web view draws.
				PictureListener pl = new WebPictureListener(this);
				this.webView.setPictureListener(pl);
				this.webView.setWebViewClient(new ContentWebViewClient(this));

				this.webView.setBackgroundColor(Color.parseColor("#" + contentItem.getBgcolorText()));
				// Same id as the twitter grid from createView; for a given feed only one of the
				// two takes it.
				this.webView.setId(randomId);
				Display display = app.getWindowManager().getDefaultDisplay();
				float initialScale;

				// Content from the CMS is scaled to a width of 320
				if (contentItem.getContentText().startsWith("http://cms.example/cms/applications/"))
				{
					// CMS pages drop the side padding so the 320-wide page fills the screen width.
					setPadding(0, 10, 0, 10);
					float htmlSize = 320f;
					this.webView.getSettings().setLoadWithOverviewMode(true);
					this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					// Scale in percent so the page width fits the screen minus padding; for
					// example, a 480 px display gives 480 / 320 * 100 = 150.
					initialScale = (float) (display.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / htmlSize * 100;
				}
				else
				{
					float htmlSize = 300f;
					// Other content assumes a 300-wide page; with the default side padding of 12,
					// a 480 px display gives (480 - 24) / 300 * 100 = 152.
					initialScale = (display.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / htmlSize * 100;
				}

				this.webView.setInitialScale((int) initialScale);
			}
		}

		return mainView;
	}

	/**
	 * Updates the web view with the html content. Must be executed in the main thread.
	 * 
	 */
	@Override
	protected final void onLoadStart()
	{
		// Handles html and directs links
		if ((contentItem.getModeText().equals("html")) && (this.webView != null))
		{
			app.setWorkingVisible(false);

			// Load content
			this.webView.loadDataWithBaseURL(app.getString(R.string.base_url) + app.getResources().getString(R.string.cms_url),
				contentItem.getContentText(), "text/html", "utf-8", null);
		}

		if ((contentItem.getModeText().equals("drct")) && (this.webView != null))
		{
			app.setWorkingVisible(false);

			// Load content
			this.webView.loadUrl(this.contentItem.getContentText());
		}

		// Handles RSS feeds
		if (contentItem.getModeText().equals("rss"))
		{
			app.setWorkingVisible(false);

			// Fetched a third time; the result decides between plain html, facebook html and the
			// twitter grid.
			feed = FeedLoader.fetchFeed(contentItem.getContentText());

			// Feeds that are neither from twitter nor from facebook are shown as html
			if ((feed != null) && !(feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) && !(feed.getTitle().toLowerCase().contains("facebook")))
			{
				// Get the items from the retreived feed
				ArrayList<FeedItem> feedItems = feed.getItems();

				String htmlContentString = "<HTML><HEAD>";
				htmlContentString += "<LINK href=\"http://cms.example/cms/tiny_mce/themes/advanced/skins/default/content.css\" rel=\"stylesheet\" type=\"text/css\">";
				htmlContentString += "<LINK href=\"http://cms.example/cms/tiny_mce/themes/advanced/skins/default/android.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><BODY>";

				// For each item: the encoded title as a heading, the description, an optional
				// read-more link, and a date or a spacer.
				for (FeedItem entry : feedItems)
				{
					htmlContentString += "<h2>" + htmlText(entry.getTitle()) + "</h2>";
					// The description goes in unencoded, so any markup in it renders as html.
					htmlContentString += "<p class='text'></br>" + entry.getDescription();

					// Only add "lees meer" button when the user can actually read more
					if ((entry.getLink() != null) && !(entry.getLink().equals("")))
					{
						// The link is html-encoded so that quotes in it cannot end the href
						// attribute early.
						htmlContentString += "  <a href='" + htmlText(entry.getLink()) + "' class='readmore'>Lees meer...</a></p>\r\n";
					}

					if (entry.getPubDate() != null)
					{
						htmlContentString += "<p class='date'>" + htmlText(entry.getPubDate()) + "</p>";
					}
					else
					{
						// Items without a date get two breaks instead, keeping a gap before the
						// next title.
						htmlContentString += "<br/><br/>";
					}
				}

				htmlContentString += "</BODY></HTML>";

				// Load content
				this.webView.loadDataWithBaseURL(app.getString(R.string.base_url) + app.getResources().getString(R.string.cms_url),
					htmlContentString, "text/html", "utf-8", null);
			}
			// When the rss feed is from facebook
			else if (feed != null && feed.getTitle().toLowerCase(Locale.ENGLISH).contains("facebook"))
			{
				// Get the items from the retreived feed
				ArrayList<FeedItem> feedItems = feed.getItems();

				// Facebook page: a logo and the feed title as the header, then one block per item
				// with author, text and date.
				String htmlContentString = "<HTML><HEAD>";
				htmlContentString += "<LINK href=\"http://cms.example/cms/tiny_mce/themes/advanced/skins/default/content.css\" rel=\"stylesheet\" type=\"text/css\">";
				htmlContentString += "<LINK href=\"http://cms.example/cms/tiny_mce/themes/advanced/skins/default/android.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><BODY>";
				htmlContentString += "<div id='facebookfeed'><img class='fbicon' src='http://www.cms.example/cms/app_resources/f_logo.png'>";
				htmlContentString += "<h1>" + htmlText(feed.getTitle()) + "</h1>\r\n";

				for (FeedItem entry : feedItems)
				{
					// Check if the logo could be retrieved
					if (feed.getLogo() == null || feed.getLogo().equals(""))
					{
						// Fallback icon URL built from the base, application, application name and
						// icon resource strings; it is set on the first item, so later items reuse
						// it.
						String url = "";
						url += app.getResources().getString(R.string.base_url);
						url += app.getResources().getString(R.string.application_url);
						url += app.getResources().getString(R.string.application_url_name);
						url += app.getResources().getString(R.string.icon_url);

						feed.setLogo(url);
					}

					htmlContentString += "<hr /><img class='profilephoto' src='" + htmlText(feed.getLogo()) + "'>";
					// When a date is present, its text inside the author string is replaced by a
					// space, so the heading keeps only the author part.
					htmlContentString += "<h2>" + htmlText(entry.getPubDate() == null ? entry.getAuthor() : entry.getAuthor().replace(entry.getPubDate(), " ")) + "</h2>\r\n";
					htmlContentString += "<p class='inhoud'>" + entry.getDescription() + "</p>\r\n";

					// Format the date in the default time zone
					SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.ENGLISH);
					// The input pattern is ISO-like with a numeric zone; the output shows day,
					// full English month name, year and time.
					SimpleDateFormat output = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);

					try
					{
						// An item without a date shows none
						if (entry.getPubDate() == null)
						{
							// continue skips only this item's date span; later items are still
							// written.
							continue;
						}

						// The T between date and time becomes a space and outer blanks are trimmed
						// so the text fits the input pattern.
						Date pubDate = formatDate.parse(entry.getPubDate().replace("T", " ").trim());
						output.setTimeZone(TimeZone.getDefault());
						String formattedDate = output.format(pubDate);

						htmlContentString += "<span class='date'>" + formattedDate + "</span>\r\n";
					}
					catch (ParseException e)
					{
						// Text that does not parse is shown as it is, html-encoded.
						htmlContentString += "<span class='date'>" + htmlText(entry.getPubDate()) + "</span>\r\n";
					}
				}

				htmlContentString += "</div></BODY></HTML>";

				// Load content
				this.webView.loadDataWithBaseURL("http://www.facebook.com", htmlContentString, "text/html", "utf-8", null);
			}
			else if (feed != null)
			{
				// Now add the adapter to the list with the apps
				GridView items = (GridView) app.findViewById(randomId);
				// Setup the Feed Adapter
				FeedAdapter adapter = new FeedAdapter(app, feed);
				// Twitter feeds fill the grid made in createView; AddViewTask attaches that grid
				// before it calls loadContent, so findViewById can reach it.
				items.setAdapter(adapter);
			}
		}

		// Reached on every branch, including reservation units, so the loader from load() is
		// hidden here.
		this.hideLoader();
	}

	/** Encodes plain text for use in html content and attribute values. */
	private static String htmlText(String text)
	{
		// Null passes through as null; other text gets html entities for characters such as < and
		// quotes.
		return text == null ? null : TextUtils.htmlEncode(text);
	}
}
