/*
 * Handles the like reply on the handler's thread. A reply with an "id" is stored in
 * FeedFragment.likedPostIds under the client's likeObjectId, the map is saved, and the target view
 * shows the liked text. Any other reply is read as an error. The session error code starts
 * authorize, and the already-exists code records an id from the message as if the like had
 * succeeded.
 */
package nl.obbetix.facebook.graphapi;

import android.util.Log;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.res.StringIds;

final class LikeResponseRunnable implements Runnable {

	final LikeRequestListener listener;
	private final String responseBody;

	LikeResponseRunnable(LikeRequestListener l, String response) {
		listener = l;
		responseBody = response;
	}

	@Override
	public final void run() {
		try {
			JSONObject object = new JSONObject(responseBody);
			String likeID = object.getString("id");
			FeedFragment.likedPostIds.put(listener.connector.likeObjectId, likeID);
			FeedFragment.saveLikedPostIds(FeedFragment.likedPostIds);
			((TextView)listener.connector.targetView).setText(listener.connector.context.getResources().getString(StringIds.liked_text));
		} catch (JSONException e) {
			try {
				JSONObject object = new JSONObject(responseBody);
				// The error is read as a string and parsed again, which works because org.json's
				// getString returns a nested object as its JSON text.
				String error = object.getString("error");
				JSONObject errorObject = new JSONObject(error);
				String code = errorObject.getString("code");
				if (Integer.parseInt(code) == listener.connector.sessionErrorCode) {
					listener.connector.authorize();
				} else if (Integer.parseInt(code) == listener.connector.alreadyExistsCode) {
					// the like id is the text after the last ':' of the error's message
					String message = errorObject.getString("message");
					// For a message ending in ": 12_34 ", the stored value is "12_34". A message
					// with no ':' gives lastIndexOf -1, so the whole trimmed message is stored.
					String postUrl = message.substring(message.lastIndexOf(':') + 1).trim();
					FeedFragment.likedPostIds.put(listener.connector.likeObjectId, postUrl);
					FeedFragment.saveLikedPostIds(FeedFragment.likedPostIds);
					((TextView)listener.connector.targetView).setText(listener.connector.context.getResources().getString(StringIds.liked_text));
				}
			} catch (JSONException e2) {
			}
			// Reached only on the error path, including when the error body itself could not be
			// parsed and was dropped silently.
			Log.v("responseLike", responseBody);
		}
	}

}
