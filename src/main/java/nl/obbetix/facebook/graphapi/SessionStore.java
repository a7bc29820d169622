package nl.obbetix.facebook.graphapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Keeps the Facebook session's access token and its expiry in the app's private preferences.
 */
public final class SessionStore {
	private static final String TOKEN = "access_token"; //$NON-NLS-1$
	private static final String EXPIRES = "expires_in"; //$NON-NLS-1$
	private static final String KEY = "facebook-session"; //$NON-NLS-1$

	/**
	 * Writes the session's token and expiry time (ms since the epoch, 0 for none), replacing what
	 * was saved before.
	 * @return true when the preferences were written
	 */
	public static boolean save(Facebook session, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, session.getAccessToken());
		editor.putLong(EXPIRES, session.getAccessExpires());
		return editor.commit();
	}
}
