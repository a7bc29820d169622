/*
 * Opens the detail page for a tapped news item. It builds the detail view on first use, fills its
 * title, date and web content from the matching feed entry, and then flips forward.
 */
package nl.obbetix.custom.news;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Date;

import nl.obbetix.res.AnimationIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.custom.news.feed.NewsEntry;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsView newsView;

	NewsItemClickListener(NewsView newsView) {
		this.newsView = newsView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long index) {

		// Retrieve content of news item from feed data using position of clicked item
		Log.v("NewsModule", "News " + pos + " was clicked");

		// showDetail inflates and adds the detail page only once; later taps reuse the same
		// subView, webView and title view.
		if(!this.newsView.subViewAdded){
			this.newsView.showDetail();
		}

		// pos indexes entries directly because showFeed built one list row per entry, in the same
		// order.
		NewsEntry entry = (NewsEntry) newsView.entries.get(pos);

		newsView.detailShown = true;
		newsView.detailTitleView.setText(Html.fromHtml(entry.getTitle().trim()));

		//html code
		String html = newsView.headerHtml;
		if(entry.getDate() != null) {
			TextView detailDateView = (TextView) newsView.subView.findViewById(ViewIds.detailDate);
			Date date = NewsView.parseDate(entry.getDate());
			// parseDate tries the RSS date pattern, then yyyy-MM-dd; if neither matches it returns
			// null and a single space is shown.
			detailDateView.setText(Html.fromHtml(String.format("<p class=\"date\">%s</p>", date == null ? " " : newsView.dateFormat.format(date))));
		} else {
			TextView detailDateView = (TextView) newsView.subView.findViewById(ViewIds.detailDate);
			detailDateView.setText(Html.fromHtml(String.format("<p class=\"date\">%s</p>", " ")));
		}
		html += entry.getDescription() + " " + newsView.footerHtml;

		newsView.webView.setWebViewClient(new NewsWebViewClient(newsView));

		newsView.webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);

		newsView.flipper.setInAnimation(newsView.context,AnimationIds.nextIn);
		newsView.flipper.setOutAnimation(newsView.context,AnimationIds.nextOut);
		// The list page was added to the flipper first, so showNext reaches the detail page, and
		// goBack uses showPrevious to return.
		newsView.flipper.showNext();
	}
}
