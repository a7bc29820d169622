package nl.obbetix.facebook.graphapi;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes or unlikes the feed item whose position is the clicked view's tag.
 */
final class LikeClickListener implements View.OnClickListener {
	final FacebookView owner;
	
	private LikeClickListener(FacebookView owner) {
		this.owner = owner;
	}
	
	LikeClickListener(FacebookView owner, byte unused) {
		this(owner);
	}
	
	@Override
	public final void onClick(View v) {
		// The tag must be an Integer position.
		int position = (Integer) v.getTag();
		String link = null;
		try {
			JSONObject object = FacebookView.feedItems.getJSONObject(position);
			try {
				// Stays null for items without a link and is still passed to likeObject.
				link = object.getString("link"); //$NON-NLS-1$
			} catch (JSONException e) {							
			}
			
			// Presence of the id in likedPostIds decides between like and unlike; its stored value
			// is passed back to unlikeObject.
			if (!FacebookView.likedPostIds.containsKey(object.getString("id"))) { //$NON-NLS-1$
				FacebookView.client.likeObject(link, object.getString("id"), v);		 //$NON-NLS-1$
			} else {
				FacebookView.client.unlikeObject(object.getString("id"), (String) FacebookView.likedPostIds.get(object.getString("id")), v); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			// Redraws the visible rows so the new like state shows.
			owner.threadList.invalidateViews();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
