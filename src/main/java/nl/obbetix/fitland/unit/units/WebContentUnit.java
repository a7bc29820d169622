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
	private WebView webView = null;
	/** The loader used to show that the application is working. */
	LinearLayout progressLayout = null;
	ObbeTix app2;
	private nl.obbetix.fitland.xml.unit.ContentUnit contentItem;
	private int unitIndex2;

	public WebContentUnit(ObbeTix activity, int unitIndex)
	{
		super(activity, unitIndex, "content");
		// Initialize the content unit
		this.app2 = activity;
		this.unitIndex2 = unitIndex;
		this.contentItem = (nl.obbetix.fitland.xml.unit.ContentUnit) getUnitData();
	}

	@Override
	protected final View createView()
	{
		LinearLayout contentLayout = null;

		if (contentItem.getName().equals("reserveren"))
		{
			; // Nothing is needed for a reservation screen
		}
		else if (contentItem.getModeText().equals("rss"))
		{
			FeedLoader ff = new FeedLoader();
			feed = ff.fetchFeed(contentItem.getContentText());

			// Only build the feed list for twitter feeds
			if ((feed == null || feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) && (feed != null))
			{
				contentLayout = new LinearLayout(this.app2);
				contentLayout.setOrientation(LinearLayout.VERTICAL);
				contentLayout.setPadding(this.app2.getMenuController().dpToPx(7), this.app2.getMenuController().dpToPx(0), this.app2
						.getMenuController().dpToPx(7), this.app2.getMenuController().dpToPx(7));
				contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				contentLayout.setBackgroundColor(Color.parseColor(new StringBuilder("#")
						.append(contentItem.getBgcolorText()).toString()));

				GridView feedList = new GridView(this.app2);
				feedList.setId(randomId);
				feedList.setSelector(new ColorDrawable(Color.TRANSPARENT));
				feedList.setOnTouchListener(this.app2.getMenuController().getSwipeListener());
				feedList.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				if (feed == null)
				{
					contentLayout = new LinearLayout(this.app2);

					TextView tv2 = new TextView(this.app2);
					tv2.setText(AppStrings.noFeedText);
					tv2.setTextColor(Color.WHITE);
					contentLayout.addView(tv2);
					return contentLayout;
				}

				LinearLayout feedHeaderLayout = new LinearLayout(this.app2);
				feedHeaderLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				if (feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter"))
				{
					ImageView twitterIcon = new ImageView(this.app2);
					twitterIcon.setImageResource(R.drawable.base_twitter_icon);
					twitterIcon.setPadding(this.app2.getMenuController().dpToPx(0), this.app2.getMenuController().dpToPx(8), this.app2
							.getMenuController().dpToPx(5), this.app2.getMenuController().dpToPx(5));
					feedHeaderLayout.addView(twitterIcon);
				}

				TextView feedTitle = new TextView(this.app2);
				feedTitle.setText(feed.getTitle());
				feedTitle.setTextColor(Color.BLACK);
				feedTitle.setPadding(this.app2.getMenuController().dpToPx(2), this.app2.getMenuController().dpToPx(8), this.app2
						.getMenuController().dpToPx(0), this.app2.getMenuController().dpToPx(5));
				feedTitle.setGravity(Gravity.BOTTOM);
				feedTitle.setTextSize(18);
				feedTitle.setTypeface(Typeface.create("droid Sans", Typeface.BOLD));

				feedHeaderLayout.addView(feedTitle);
				contentLayout.addView(feedHeaderLayout);
				contentLayout.addView(feedList);
			}
		}

		return contentLayout;
	}

	@Override
	protected final View createLayoutView()
	{
		View mainView = null;

		if (contentItem.getName().equals("reserveren"))
		{
			setPadding(0, 0, 0, 0);
			ReservationView rv = new ReservationView(this.app2, this.app2.getString(R.string.app_name));
			mainView = rv;

			// Only show this alertbox if the user clicked on the link in the confirm e-mail
			if (Intent.ACTION_VIEW.equals(this.app2.getIntent().getAction()))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this.app2);
				builder.setMessage(R.string.email_confirmed).setCancelable(false).setPositiveButton("OK",
						new ReservationDialogListener(this, rv));
				AlertDialog dialog = builder.create();
				dialog.show();
			}

		}
		else if ((contentItem.getModeText().equals("html")) || (contentItem.getModeText().equals("drct")) || (contentItem.getModeText().equals("rss")))
		{
			// Get the view from the custom unit xml
			mainView = LayoutInflater.from(this.app2).inflate(R.layout.base_content_layout, null);
			// Get the layout for the loader
			this.progressLayout = (LinearLayout) mainView.findViewById(R.id.content_progressLayout);
			// Set the web view
			this.webView = (WebView) mainView.findViewById(R.id.content_webview);

			FeedLoader ff = new FeedLoader();
			feed = ff.fetchFeed(contentItem.getContentText());

			if ((contentItem.getModeText().equals("html")) || (contentItem.getModeText().equals("drct")) || ((feed != null) && !(feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter"))))
			{
				PictureListener pl = new WebPictureListener(this);
				this.webView.setPictureListener(pl);
				this.webView.setWebViewClient(new ContentWebViewClient(this));

				this.webView.setBackgroundColor(Color.parseColor(new StringBuilder("#").append(contentItem.getBgcolorText()).toString()));
				this.webView.setId(randomId);
				Display display = this.app2.getWindowManager().getDefaultDisplay();
				float initialScale;

				// Content from the CMS is scaled to a width of 320
				if (contentItem.getContentText().startsWith("http://cms.example/cms/applications/"))
				{
					setPadding(0, 10, 0, 10);
					float htmlSize = 320f;
					this.webView.getSettings().setLoadWithOverviewMode(true);
					this.webView.setScrollBarStyle(33554432);
					initialScale = (float) (display.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / htmlSize * 100;
				}
				else
				{
					float htmlSize = 300f;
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
			this.app2.setWorkingVisible(false);

			// Load content
			this.webView.loadDataWithBaseURL(new StringBuilder(this.app2.getString(R.string.base_url)) .append(app2.getResources().getString(R.string.cms_url)).toString(),
				contentItem.getContentText(), "text/html", "utf-8", null);
		}

		if ((contentItem.getModeText().equals("drct")) && (this.webView != null))
		{
			this.app2.setWorkingVisible(false);

			// Load content
			this.webView.loadUrl(this.contentItem.getContentText());
		}

		// Handles RSS feeds
		if (contentItem.getModeText().equals("rss"))
		{
			this.app2.setWorkingVisible(false);

			FeedLoader ff = new FeedLoader();
			feed = ff.fetchFeed(contentItem.getContentText());

			// Feeds that are neither from twitter nor from facebook are shown as html
			if ((feed != null) && !(feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) && !(feed.getTitle().toLowerCase().contains("facebook")))
			{
				// Get the items from the retreived feed
				ArrayList<FeedItem> feedItems = feed.getItems();

				String htmlContentString = "<HTML><HEAD>";
				htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<LINK href=\"http://cms.example/cms/tiny_mce/themes/advanced/skins/default/content.css\" rel=\"stylesheet\" type=\"text/css\">").toString();
				htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<LINK href=\"http://cms.example/cms/tiny_mce/themes/advanced/skins/default/android.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><BODY>").toString();

				for (FeedItem entry : feedItems)
				{
					htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<h2>").append(htmlText(entry.getTitle())).append("</h2>").toString();
					htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<p class='text'></br>").append(entry.getDescription()).toString();

					// Only add "lees meer" button when the user can actually read more
					if ((entry.getLink() != null) && !(entry.getLink().equals("")))
					{
						htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("  <a href='").append(htmlText(entry.getLink())).append("' class='readmore'>Lees meer...</a></p>\r\n").toString();
					}

					if (entry.getPubDate() != null)
					{
						htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<p class='date'>").append(htmlText(entry.getPubDate())).append("</p>").toString();
					}
					else
					{
						htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<br/><br/>").toString();
					}
				}

				htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("</BODY></HTML>").toString();

				// Load content
				this.webView.loadDataWithBaseURL(new StringBuilder(this.app2.getString(R.string.base_url)) .append(app2.getResources().getString(R.string.cms_url)).toString(),
					htmlContentString, "text/html", "utf-8", null);
			}
			// When the rss feed is from facebook
			else if (feed != null && feed.getTitle().toLowerCase(Locale.ENGLISH).contains("facebook"))
			{
				// Get the items from the retreived feed
				ArrayList<FeedItem> feedItems = feed.getItems();

				String htmlContentString = "<HTML><HEAD>";
				htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<LINK href=\"http://cms.example/cms/tiny_mce/themes/advanced/skins/default/content.css\" rel=\"stylesheet\" type=\"text/css\">").toString();
				htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<LINK href=\"http://cms.example/cms/tiny_mce/themes/advanced/skins/default/android.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><BODY>").toString();
				htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<div id='facebookfeed'><img class='fbicon' src='http://www.cms.example/cms/app_resources/f_logo.png'>").toString();
				htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<h1>").append(htmlText(feed.getTitle())).append("</h1>\r\n").toString();

				for (FeedItem entry : feedItems)
				{
					// Check if the logo could be retrieved
					if (feed.getLogo() == null || feed.getLogo().equals(""))
					{
						String url = "";
						url = new StringBuilder(String.valueOf(url)).append(this.app2.getResources().getString(R.string.base_url)).toString();
						url = new StringBuilder(String.valueOf(url)).append(this.app2.getResources().getString(R.string.application_url)).toString();
						url = new StringBuilder(String.valueOf(url)).append(this.app2.getResources().getString(R.string.application_url_name)).toString();
						url = new StringBuilder(String.valueOf(url)).append(this.app2.getResources().getString(R.string.icon_url)).toString();

						feed.setLogo(url);
					}

					htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<hr /><img class='profilephoto' src='").append(htmlText(feed.getLogo())).append("'>").toString();
					htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<h2>").append(htmlText(entry.getPubDate() == null ? entry.getAuthor() : entry.getAuthor().replace(entry.getPubDate(), " "))).append("</h2>\r\n").toString();
					htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<p class='inhoud'>").append(entry.getDescription()).append("</p>\r\n").toString();

					// Format the date in the default time zone
					SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.ENGLISH);
					SimpleDateFormat output = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);

					try
					{
						// An item without a date shows none
						if (entry.getPubDate() == null)
						{
							continue;
						}

						Date pubDate = formatDate.parse(entry.getPubDate().replace("T", " ").trim());
						output.setTimeZone(TimeZone.getDefault());
						String formattedDate = output.format(pubDate);

						htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<span class='date'>").append(formattedDate).append("</span>\r\n").toString();
					}
					catch (ParseException e)
					{
						htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("<span class='date'>").append(htmlText(entry.getPubDate())).append("</span>\r\n").toString();
					}
				}

				htmlContentString = new StringBuilder(String.valueOf(htmlContentString)).append("</div></BODY></HTML>").toString();

				// Load content
				this.webView.loadDataWithBaseURL("http://www.facebook.com", htmlContentString, "text/html", "utf-8", null);
			}
			else if (feed != null)
			{
				// Now add the adapter to the list with the apps
				GridView items = (GridView) this.app2.findViewById(randomId);
				// Setup the Feed Adapter
				FeedAdapter adapter = new FeedAdapter(this.app2, feed);
				items.setAdapter(adapter);
			}
		}

		this.hideLoader();
	}

	/** Encodes plain text for use in html content and attribute values. */
	private static String htmlText(String text)
	{
		return text == null ? null : TextUtils.htmlEncode(text);
	}
}
