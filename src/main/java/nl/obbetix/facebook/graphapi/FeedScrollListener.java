package nl.obbetix.facebook.graphapi;

import android.os.Bundle;
import android.widget.AbsListView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trims the image cache and requests the next feed page when the list nears its end.
 */
final class FeedScrollListener implements AbsListView.OnScrollListener {
	final FeedFragment owner;
	
	FeedScrollListener(FeedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
		
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
		
		// At 50 cached bitmaps or more (several downloads may land between two scroll events) the
		// whole cache is dropped. Pending keys, queued requests and the running-download count go
		// with it, so images are fetched again.
		if (Utility.imageLoader.bitmaps.size() >= 50) {
			Utility.imageLoader.bitmaps.clear();
			Utility.imageLoader.pending.clear();
			Utility.imageLoader.activeLoads = 0;
			Utility.imageLoader.queue.clear();
			System.gc();
			System.gc();
		}
		
		int lasPos = firstVisibleItem + 1;
		
		try {
			if ((lasPos) + visibleItemCount > totalItemCount) {
				owner.threadScrollPos = lasPos;
			
				// only a full page of 25 items can have a next page
				if (FeedFragment.isLoading || FeedFragment.feedItems.length() % 25 != 0) {
					// For example, 50 loaded items continue, while 37 stop here.
					return;
				}
				
				// The next-page link comes from the last raw response; only its "limit" and
				// "until" query parameters are carried over.
				owner.nextPageUrl = new JSONObject(owner.rawJson).getJSONObject("paging").getString("next"); //$NON-NLS-1$ //$NON-NLS-2$
				// Set before the request, so later scroll events return early until it is cleared.
				FeedFragment.isLoading = true;
				
				try {
					URL url = new URL(owner.nextPageUrl);
					String data = url.getQuery();
					Bundle params = new Bundle();
	
					// A parameter without "=" gets an empty value. For "a=b=c" the value kept is
					// "b".
					for (String param : data.split("&")) { //$NON-NLS-1$
						String pair[] = param.split("="); //$NON-NLS-1$
						try {
							String key = URLDecoder.decode(pair[0], "UTF-8"); //$NON-NLS-1$
							String value = ""; //$NON-NLS-1$
							if (pair.length > 1) {
								value = URLDecoder.decode(pair[1], "UTF-8"); //$NON-NLS-1$
							}
	
							if (key.equals("limit")) { //$NON-NLS-1$
								params.putString("limit", value); //$NON-NLS-1$
							}
							if (key.equals("until")) { //$NON-NLS-1$
								params.putString("until", value); //$NON-NLS-1$
							}
	
						} catch (UnsupportedEncodingException e) {
						}
					}
					
					owner.loadData(params, true);
	
				} catch (MalformedURLException e) {
				}
			}
		} catch (JSONException e) {					
		}
	}
}
