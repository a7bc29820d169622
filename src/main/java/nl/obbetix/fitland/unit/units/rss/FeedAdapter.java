package nl.obbetix.fitland.unit.units.rss;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.obbetix.fitland.ObbeTix;

/**
 * This Adapter is used to show a list with all FeedItems from a Feed.
 * 
 */
public final class FeedAdapter extends BaseAdapter {
	private ObbeTix app;
	private Feed feed;
	private boolean twitterMode;

	/**
	 * The Constructor.
	 * 
	 * @param univers
	 *            the ObbeTix context
	 * @param feed
	 *            The feed you want to show
	 */
	public FeedAdapter(final ObbeTix univers, final Feed feed) {
		this.app = univers;
		this.feed = feed;
		// Decided once, case-insensitively, from the feed title, which must already be set. A
		// title change afterwards does not switch modes.
		if (feed.getTitle().toLowerCase().contains("twitter")) {
			twitterMode = true;
		}
	}

	/**
	 * @return the number of items in this ArrayAdapter
	 */
	@Override
	public int getCount() {
		return feed.getItems().size();
	}

	/**
	 * @param index
	 *            : the position of the item you want to reach.
	 * @return item: the item at position index
	 */
	@Override
	public Object getItem(final int index) {
		return feed.getItems().get(index);
	}

	/**
	 * @param index
	 *            the position of the item
	 * @return the position, used as the id of the item
	 */
	@Override
	public long getItemId(final int index) {
		// Ids are positions, so they are only valid as long as the item list is unchanged.
		return index;
	}

	/**
	 * @param index
	 *            the position of the item that should be drawn
	 * @param view
	 *            the view to reuse, or null
	 * @param viewGroup
	 *            The group that displays this list.
	 * @return the view that shows the item
	 */
	@Override
	public View getView(final int index, final View view,
			final ViewGroup viewGroup) {
		LinearLayout linearLayout = null;
		if (view == null) {
			linearLayout = new LinearLayout(app);
			linearLayout.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			linearLayout = (LinearLayout) view;
		}
		// A recycled layout still holds the previous row's TextViews. Without this, rows would
		// pile up views on every reuse.
		linearLayout.removeAllViews();

		FeedItem feedItem = (FeedItem) feed.getItems().get(index);

		if (twitterMode) {
			// Example: the title "Twitter / abc" gives the author "abc".
			String author = feed.getTitle().replace("Twitter / ", "");
			// Show title
			TextView tv = new TextView(app);
			tv.setText(feed.getTitle().replace("Twitter / ", "") + ":");
			tv.setTypeface(Typeface.create("droid Sans", Typeface.BOLD));
			tv.setTextColor(Color.parseColor("#33ccff"));
			linearLayout.addView(tv);

			tv = new TextView(app);
			tv.setTextColor(Color.BLACK);
			// Removes the "abc:" prefix and every run of five spaces, so "abc: hello" shows as "
			// hello".
			tv.setText((feedItem.getDescription().replace(author + ":", ""))
					.replace("     ", ""));
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
			tv.setLinkTextColor(Color.parseColor("#33ccff"));
			linearLayout.addView(tv);
		} else {
			// Show title
			TextView tv = new TextView(app);
			tv.setTextColor(Color.BLACK);
			// Titles may contain markup, which Html.fromHtml turns into styled text.
			tv.setText(Html.fromHtml(feedItem.getTitle()),
					TextView.BufferType.SPANNABLE);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayout.addView(tv);

			// Show description
			TextView descriptionTv = new TextView(app);
			descriptionTv.setTextColor(Color.BLACK);
			descriptionTv.setText(Html.fromHtml(feedItem.getDescription()),
					TextView.BufferType.SPANNABLE);
			descriptionTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			Linkify.addLinks(descriptionTv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
			descriptionTv.setLinkTextColor(Color.parseColor("#33ccff"));
			linearLayout.addView(descriptionTv);
		}
		
		// Show pubDate
		TextView tv = new TextView(app);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(12);
		// Drops a "+0000" offset and runs of four spaces from the raw date text. No date parsing
		// is done; an item without a date shows none.
		tv.setText(feedItem.getPubDate() == null ? "" : feedItem.getPubDate().replace("+0000", "").replace("    ", ""));
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// Bottom padding of 7dp keeps consecutive rows apart.
		tv.setPadding(0, 0, 0, this.app.getMenuController().dpToPx(7));
		linearLayout.addView(tv);

		return linearLayout;
	}
}
