package nl.obbetix.facebook.graphapi;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a feed item: loads its comments and first paging cursor, then shows the item with them.
 */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final FeedFragment owner;
	
	CommentItemClickListener(FeedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v,
		int position, long id) {
		
		// Recorded before any fetch, so the selection holds even if loading fails.
		FeedFragment.selectedIndex = position;
		// Emptied first, so a failed or partial load shows and pages nothing of an earlier post.
		FeedFragment.friendItems = new JSONArray();
		owner.nextPageUrl = null;
		
		try {
			JSONObject object = FeedFragment.feedItems.getJSONObject(position);
			// CommentsScrollListener reads it for later pages.
			FeedFragment.selectedPostId = object.getString("id"); //$NON-NLS-1$

			String response = FeedFragment.client.fetchGraphData(FeedFragment.selectedPostId + "/comments"); //$NON-NLS-1$
			// null when the session is not valid (the sign-in is started) or the request failed
			if (response == null) {
				throw new JSONException("no comments response"); //$NON-NLS-1$
			}
	    	FeedFragment.responseJson = new JSONObject(response);
	    	FeedFragment.friendItems = FeedFragment.responseJson.getJSONArray("data"); //$NON-NLS-1$
	    	owner.nextPageUrl = FeedFragment.responseJson.getJSONObject("paging").getString("next"); //$NON-NLS-1$ //$NON-NLS-2$
	    	FeedFragment.commentsCursor = (String) FeedFragment.responseJson.getJSONObject("paging").getJSONObject("cursors").get("after"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (JSONException e) {
			// Fields assigned before the failing step keep their new values; a post without a next
			// page keeps nextPageUrl null.
			FeedFragment.responseJson = null;
		}
		
		owner.canGoBack = true;
		// The feed screen is shown only if it is not already visible; the item is bound either
		// way.
		if (!owner.feedShown) {
			owner.showFeedScreen(position);
			
		}
		owner.bindFeedItem(position);
		
		owner.feedAdapter.notifyDataSetChanged();
		owner.flipper.showNext();
	}
}
