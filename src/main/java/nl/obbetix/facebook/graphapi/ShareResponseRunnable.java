package nl.obbetix.facebook.graphapi;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareResponseRunnable implements Runnable {

	final ShareRequestListener f;
	private final String response;

	ShareResponseRunnable(ShareRequestListener fs, String response) {
		f = fs;
		this.response = response;
	}

	@Override
	public final void run() {
		// Only error bodies are acted on. A success body has no "error" key, so getString throws
		// and the catch ends silently.
		try {
			JSONObject object = new JSONObject(response);
			String error = object.getString("error");
			JSONObject object2 = new JSONObject(error);
			String code = object2.getString("code");
			// Only sessionErrorCode restarts authorization.
			if (Integer.parseInt(code) == f.connector.sessionErrorCode) {
				f.connector.authorize();
			}
			Log.v("Share", response + " " + code);
		} catch (JSONException e) {
		}
	}

}
