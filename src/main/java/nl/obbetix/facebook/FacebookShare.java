package nl.obbetix.facebook;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import nl.obbetix.fitland.R;

/**
 * The app's share defaults, given once by ObbeTix at start: what a Facebook post carries when its
 * caller gives no text, link or picture of its own (FacebookButton, FacebookGraphClient's feed
 * post). It also keeps the activity to sign in from when a caller has none.
 */
public final class FacebookShare {
	private static Activity activity;
	private static ConnectivityManager connectivityManager;
	private static String appId;
	private static String defaultName;
	private static String defaultCaption;
	private static String description;
	private static String defaultLink;
	private static String defaultPicture;

	/**
	 * @param message the share message, the post's title
	 * @param description the longer text about the app
	 * @param proxyUri the share page of the app, the post's link
	 * @param logoUri the app's icon, the post's picture
	 */
	public static void init(Activity a, ConnectivityManager cm, String facebookAppId, String message,
			String description, String proxyUri, String logoUri) {
		FacebookShare.activity = a;
		FacebookShare.connectivityManager = cm;
		FacebookShare.appId = facebookAppId;
		FacebookShare.defaultName = message;
		// The caption under the title names the app.
		FacebookShare.defaultCaption = a.getString(R.string.app_full_name);
		FacebookShare.description = description;
		FacebookShare.defaultLink = proxyUri;
		FacebookShare.defaultPicture = logoUri;
	}

	/**
	 * The activity given to init: the one to sign in from when a caller passes none.
	 */
	public static Activity getActivity() {
		return activity;
	}

	/**
	 * True when the device has a connected network; without a ConnectivityManager it is assumed
	 * online.
	 */
	public static boolean isOnline() {
		if (connectivityManager == null) {
			return true;
		}
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDefaultName() {
		return defaultName;
	}

	public static String getDefaultCaption() {
		return defaultCaption;
	}

	public static String getDefaultLink() {
		return defaultLink;
	}

	public static String getDefaultPicture() {
		return defaultPicture;
	}

	public static String getDescription() {
		return description;
	}
}
