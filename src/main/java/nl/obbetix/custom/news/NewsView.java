package nl.obbetix.custom.news;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import nl.obbetix.res.AnimationIds;
import nl.obbetix.res.AppSettings;
import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.base.ImageLoader;
import nl.obbetix.custom.news.feed.FeedParser;
import nl.obbetix.custom.news.feed.NewsEntry;
import nl.obbetix.custom.news.feed.NewsFeed;

/**
 * A container for the news feed.
 */
public final class NewsView extends LinearLayout {

	/** The container for the news overview and the container for the individual news item views.
	 *  This adds a card transition effect to the news module when switching between news articles
	 *  in the news overview and the news overview itself. */
	ViewFlipper flipper;              // Flipper to flip between 2 screens and add the card effect


	private LinearLayout unusedLayout = null;


	/** The loading overlay for individual news items. */
	RelativeLayout loadingLayout;


	/** The overlay that appears over news items when loading. */
	private ProgressBar progressBar;

	private RelativeLayout progressOverlay;

	Boolean subViewAdded = false;

	WebView webView;     // WebView to display details of news
	TextView detailTitleView;   // Html TextView to display news title in detail view
	LinearLayout contentLayout;		// Layout containing all content in news detail view
	public View subView;
    private String feedUrl;                     // Url of RSS feed

    private NewsFeed feed;                      // News feed
    ArrayList entries = new ArrayList();        // Used to display all the titles in news page
	private ArrayList items = new ArrayList();  //  List of news items of feed

	Boolean detailShown;        // Boolean (detail is visible)

	private Uri imageUri;               // Image for 'lees meer'

	Context context;
	SimpleDateFormat dateFormat;    // Date formatter
	private String tempText = "";
	private int webViewId;

	private LayoutInflater inflater;

	String headerHtml;          // Html for detail-view header (retrieved from assets)
	String footerHtml;          //Html for detail-view footer (retrieved from assets)

	public NewsView(Context context, int webviewid, String url) {
		super(context);
		this.context = context;
		this.webViewId = webviewid;
		feedUrl = url;
		dateFormat = new SimpleDateFormat( "dd-MM-yyyy HH:mm", Locale.ENGLISH);

		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.newsContainer, null);
		ProgressBar pb = (ProgressBar)layout.findViewById(ViewIds.progressBar);
		progressBar = pb;
		progressOverlay = (RelativeLayout)layout.findViewById(ViewIds.progressOverlay);
		progressOverlay.setOnTouchListener(new ConsumeTouchListener(this));

		LinearLayout.LayoutParams matchParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(matchParent);
		this.setGravity(Gravity.CENTER);

		this.addView(layout);
		flipper = (ViewFlipper) layout.findViewById(ViewIds.newsFlipper);
		Context layoutContext = layout.getContext();
		flipper.setInAnimation(AnimationUtils.loadAnimation(layoutContext, android.R.anim.fade_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(layoutContext, android.R.anim.fade_out));

		imageUri = Uri.fromFile(new File(ImageLoader.saveResourceAsPng(
				this.context,
				"lees_meer",
				DrawableIds.readMore
		)));
		Log.d("img", imageUri.toString() + "");

		// Get and save html for detail-view header and footer
		try {
			headerHtml = ImageLoader.readStreamToString(this.context.getAssets().open("header.html"));
			footerHtml = ImageLoader.readStreamToString(this.context.getAssets().open("footer.html"));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	static Date parseDate(String inputDate) {
		ArrayList<String> dateFormats = new ArrayList<String>();
		dateFormats.add("EEE, dd MMM yyyy HH:mm:ss ZZZZ");
		dateFormats.add("yyyy-MM-dd");

		for (String dateFormat : dateFormats) {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			try {
				return sdf.parse(inputDate.trim().replaceAll("\\p{Cntrl}", ""));
			} catch (ParseException e) {
				e.printStackTrace();
				Log.w("", String.format("could not convert date: %s", inputDate));
			}
		}

		return null;
	}

	public final void showFeed() {

		try {
			detailShown=false;

			this.progressBar.setIndeterminate(false);
			this.progressBar.setVisibility(View.GONE);
			this.progressOverlay.setVisibility(View.GONE);

			View view = inflater.inflate(LayoutIds.newsList, null);

			feed = FeedParser.parseFeed(feedUrl);

			entries = feed.getEntries();
			Log.v("Nieuws View", entries.size() + " ");

			for (int x = 0; x < entries.size(); x++) {
				NewsPreview preview = new NewsPreview();
				preview.setTitle(((NewsEntry)entries.get(x)).getTitle().trim());
				String date = ((NewsEntry)entries.get(x)).getDate();
				Date parsedDate = date == null ? null : parseDate(date.trim());
				// An entry without a readable date is listed without one
				preview.setDescription(parsedDate == null ? "" : dateFormat.format(parsedDate));
				items.add(preview);
			}

			ListView list = (ListView) view.findViewById(ViewIds.newsListView);
			list.setOnItemClickListener(new NewsItemClickListener(this));

			NewsAdapter na = new NewsAdapter(this.context, items);
			list.setAdapter(na);
			flipper.setTag("screen1");
			flipper.addView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showDetail() {

		subView = null;

		if (context.getResources().getBoolean(AppSettings.useAlternateLayout)) {
			subView = inflater.inflate(LayoutIds.newsDetailAlternate, null);
		} else {
			subView = inflater.inflate(LayoutIds.newsDetail, null);
		}

		subView.setTag("subView");

		flipper.addView(subView);
		detailTitleView = (TextView) subView.findViewById(ViewIds.detailTitle);
		contentLayout = (LinearLayout) subView.findViewById(ViewIds.detailContent);


		webView = (WebView) subView.findViewById(ViewIds.detailWebView);
		loadingLayout = (RelativeLayout) subView.findViewById(ViewIds.detailLoading);
		webView.setId(this.webViewId);
		subViewAdded = true;

	}

	public final Boolean goBack() {

		// Return to the news feed if the detail view is shown
		Boolean goBack = false;
		if ( detailShown) {
			detailShown = false;
			flipper.setInAnimation(context,AnimationIds.previousIn);
			flipper.setOutAnimation(context,AnimationIds.previousOut);
			flipper.showPrevious();
			goBack = true;
		}
		return goBack;
	}

	/**
	 * Removes all views held by the flipper.
     */
	@Override public final void removeAllViews () {
		if(this.flipper!=null) this.flipper.removeAllViews();
	}
}
