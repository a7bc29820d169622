package nl.obbetix.custom.news;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.res.AppSettings;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

/**
 * A list array adapter for the news feed list.
 */
public final class NewsAdapter extends BaseAdapter {

	/** The application's context. */
	private Context context = null;

	/** The array list of news articles to be adapted. */
	private ArrayList items = null;

	/** An optional listener; the adapter itself does not call it. */
	public NewsListener listener = null;

	private TextView titleView;
	private TextView dateView;

	/**
	 * Provide the context so the adapter knows where to apply the result to,
	 * and the list of data it adapts on.
	 *
	 * @param context The application's context
	 * @param items The array list of news articles to be adapted.
	 */
	public NewsAdapter(final Context context, final ArrayList items) {
		Log.v("Nieuws Adapter Constructor", "Constructor");
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (this.context.getResources().getBoolean(AppSettings.useAlternateLayout)) {
				convertView = inflater.inflate(LayoutIds.newsListItemAlternate, parent, false);
			} else {
				convertView = inflater.inflate(LayoutIds.newsListItem, parent, false);
			}
		}

		this.titleView = (TextView) convertView.findViewById(ViewIds.newsItemTitle);
		this.dateView = (TextView) convertView.findViewById(ViewIds.newsItemDate);
		this.titleView.setText(((NewsPreview) this.items.get(position)).getTitle());
		this.dateView.setText(((NewsPreview) this.items.get(position)).getDescription());
		convertView.setTag(position);
		return convertView;
	}

}
