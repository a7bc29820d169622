/*
 * Checks the feed post reply on the handler thread only for an error, and starts authorize again
 * when the error code equals the client's session error code. A reply with no "error" key, such as
 * a successful post, throws JSONException and is ignored without a log line.
 */
package nl.obbetix.facebook.graphapi;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareResponseRunnable implements Runnable {

	final ShareRequestListener listener;
	private final String response;

	ShareResponseRunnable(ShareRequestListener listener, String response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public final void run() {
		try {
			JSONObject object = new JSONObject(response);
			String error = object.getString("error");
			JSONObject errorObject = new JSONObject(error);
			String code = errorObject.getString("code");
			if (Integer.parseInt(code) == listener.connector.sessionErrorCode) {
				listener.connector.authorize();
			}
			// Logged only for replies that carried an error code.
			Log.v("Share", response + " " + code);
		} catch (JSONException e) {
		}
	}

}
