/*
 * Opens FacebookShareActivity for the feed entry at the position stored as the clicked view's
 * Integer tag.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareClickListener implements View.OnClickListener {
	final FeedFragment owner;
	
	ShareClickListener(FeedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		int position = (Integer) v.getTag();
		
		try {
			JSONObject object = FeedFragment.feedItems.getJSONObject(position);
			
			Intent intent = new Intent(FeedFragment.appContext, FacebookShareActivity.class);
			// The entry travels as JSON text, which the share screen parses again. A detail value
			// of false lets that screen look up the entry's cached picture.
			intent.putExtra("jsonObject", object.toString()); //$NON-NLS-1$
			intent.putExtra("position", position); //$NON-NLS-1$
			intent.putExtra("detail", false); //$NON-NLS-1$
			FeedFragment.appContext.startActivity(intent);

		} catch (JSONException e) {
			// A position outside feedItems prints the error and opens nothing.
			e.printStackTrace();
		}							
	}
}
