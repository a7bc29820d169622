/*
 * Handles the unlike reply on the handler thread. A body of exactly "true" removes the client's
 * unlikeObjectId from FeedFragment.likedPostIds, saves the map, and shows the unliked text in the
 * target view. An error reply with code 803 gets the same treatment. Other codes and unparsable
 * bodies change nothing.
 */
package nl.obbetix.facebook.graphapi;

import android.util.Log;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.res.StringIds;

final class UnlikeResponseRunnable implements Runnable {

	final UnlikeRequestListener listener;
	private final String responseBody;

	UnlikeResponseRunnable(UnlikeRequestListener l, String body) {
		listener = l;
		responseBody = body;
	}

	@Override
	public final void run() {
		// normal case
		if (responseBody.equals("true")) {
			FeedFragment.likedPostIds.remove(listener.connector.unlikeObjectId);
			FeedFragment.saveLikedPostIds(FeedFragment.likedPostIds);
			((TextView)listener.connector.targetView).setText(listener.connector.context.getResources().getString(StringIds.unliked_text));
		} else {
			// special case
			JSONObject object;
			try {
				object = new JSONObject(responseBody);
				String error = object.getString("error");
				JSONObject errorObject = new JSONObject(error);
				String code = errorObject.getString("code");
				if (Integer.parseInt(code) == 803) {
					String under = error.substring(error.lastIndexOf(':') + 1);
					under.trim();
					FeedFragment.likedPostIds.remove(listener.connector.unlikeObjectId);
					FeedFragment.saveLikedPostIds(FeedFragment.likedPostIds);
					((TextView)listener.connector.targetView).setText(listener.connector.context.getResources().getString(StringIds.unliked_text));
				}

			} catch (JSONException e) {
			}
		}
		// Logged for every reply, after either branch.
		Log.v("responseUnlike", responseBody);
	}

}
