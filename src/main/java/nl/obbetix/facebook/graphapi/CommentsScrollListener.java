package nl.obbetix.facebook.graphapi;

import android.widget.AbsListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the next page of comments when the list nears its end and appends it to
 * FeedFragment.friendItems.
 */
final class CommentsScrollListener implements AbsListView.OnScrollListener {
	final FeedFragment owner;
	
	CommentsScrollListener(FeedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
		
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
		
		// One past the first visible row.
		int lasPos = firstVisibleItem + 1;
		
		// Fires once the last row is in view. For example, first 10, visible 5, total 15 gives
		// 11+5=16>15.
		if ((lasPos) + visibleItemCount > totalItemCount) {
			owner.feedScrollPos = lasPos;
			
			try {
				// Nothing is fetched while owner.nextPageUrl is null.
				if (owner.nextPageUrl != null) {						
	        		// selectedPostId is set by CommentItemClickListener;
	        		// commentsCursor holds the "after" cursor of the previous page.
	        		String response = FacebookGraphClient.fetchAfter(FeedFragment.selectedPostId + "/comments", FeedFragment.commentsCursor); //$NON-NLS-1$
	        		JSONObject resp = new JSONObject(response);
	        		JSONArray array = resp.getJSONArray("data"); //$NON-NLS-1$
	        		FeedFragment.commentsCursor = (String) resp.getJSONObject("paging").getJSONObject("cursors").get("after"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
										
					String head = FeedFragment.friendItems.toString().substring(0, FeedFragment.friendItems.toString().length() - 1) + ", "; //$NON-NLS-1$
					String joined = head + array.toString().substring(1);
					FeedFragment.friendItems = new JSONArray(joined);
					owner.feedAdapter.notifyDataSetChanged();
					owner.handler.post(owner.restoreFeedPosAction);
					// The last page has no next link, which ends the paging.
					owner.nextPageUrl = resp.getJSONObject("paging").optString("next", null); //$NON-NLS-1$ //$NON-NLS-2$
	        	}
			} catch (JSONException e) {					
			}
		}
	}
}
