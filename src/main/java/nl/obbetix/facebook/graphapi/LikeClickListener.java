/*
 * Toggles a like on the feed entry whose position is stored as the clicked view's Integer tag,
 * then redraws the feed list.
 */
package nl.obbetix.facebook.graphapi;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class LikeClickListener implements View.OnClickListener {
	final FeedFragment owner;
	
	LikeClickListener(FeedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		int position = (Integer) v.getTag();
		// Entries without a link are still liked, with link left null.
		String link = null;
		try {
			JSONObject object = FeedFragment.feedItems.getJSONObject(position);
			try {
				link = object.getString("link"); //$NON-NLS-1$
			} catch (JSONException e) {							
			}
			
			// likedPostIds maps each liked entry id to the string handed to unlikeObject. A
			// missing key means like, and a present one means unlike.
			if (!FeedFragment.likedPostIds.containsKey(object.getString("id"))) { //$NON-NLS-1$
				FeedFragment.client.likeObject(link, object.getString("id"), v);		 //$NON-NLS-1$
			} else {
				FeedFragment.client.unlikeObject(object.getString("id"), (String) FeedFragment.likedPostIds.get(object.getString("id")), v); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			owner.threadList.invalidateViews();
			
		} catch (JSONException e) {
			// A bad position or an entry without an id ends here, with nothing sent and no redraw.
			e.printStackTrace();
		}
	}
}
