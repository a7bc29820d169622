package nl.obbetix.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import nl.obbetix.facebook.graphapi.FacebookGraphClient;
import nl.obbetix.facebook.graphapi.FeedFragment;
import nl.obbetix.facebook.graphapi.ShareRequestListener;
import nl.obbetix.fitland.R;

/**
 * A button that shares on the user's Facebook wall. Clicked without a listener of its own, it
 * shares the app with FacebookShare's defaults; callers can also share their own texts or post a
 * picture. Without a session the user signs in first, and the post is sent once that succeeds.
 */
public class FacebookButton extends ImageButton {

	static final String[] PERMISSIONS = { "publish_stream" }; //$NON-NLS-1$

	public FacebookButton(Context context) {
		super(context);
		setOnClickListener(new ShareDefaultsClickListener(this));
	}

	public FacebookButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new ShareDefaultsClickListener(this));
	}

	/**
	 * Posts a link to the user's feed. A null text, link or picture takes FacebookShare's default;
	 * an empty one is left out of the post.
	 * @param activity the sharing screen, or null; a sign-in always starts from FacebookShare's
	 *            activity, which hands its result to the session
	 */
	public void share(Activity activity, String name, String caption, String description,
			String link, String picture) {
		Bundle b = new Bundle();
		put(b, "name", name, FacebookShare.getDefaultName()); //$NON-NLS-1$
		put(b, "caption", caption, FacebookShare.getDefaultCaption()); //$NON-NLS-1$
		put(b, "description", description, FacebookShare.getDescription()); //$NON-NLS-1$
		put(b, "link", link, FacebookShare.getDefaultLink()); //$NON-NLS-1$
		put(b, "picture", picture, FacebookShare.getDefaultPicture()); //$NON-NLS-1$
		post("me/feed", b); //$NON-NLS-1$
	}

	/**
	 * Uploads the PNG to the user's photos, with the app's share message as its text.
	 */
	public void postPicture(byte[] png) {
		Bundle b = new Bundle();
		b.putByteArray("source", png); //$NON-NLS-1$
		b.putString("message", FacebookShare.getDefaultName()); //$NON-NLS-1$
		post("me/photos", b); //$NON-NLS-1$
	}

	private static void put(Bundle b, String key, String value, String defaultValue) {
		String text = value != null ? value : defaultValue;
		if (text != null && !text.equals("")) { //$NON-NLS-1$
			b.putString(key, text);
		}
	}

	/**
	 * Sends the post at once with a valid session; otherwise signs in from FacebookShare's activity
	 * (ObbeTix, which passes the sign-in result on to the session) and lets ShareLoginListener send
	 * it. Offline, only a message is shown.
	 */
	private void post(String graphPath, Bundle params) {
		if (!FacebookShare.isOnline()) {
			Toast.makeText(getContext(), R.string.facebook_offline, Toast.LENGTH_LONG).show();
			return;
		}
		Facebook session = FacebookGraphClient.getSession();
		if (session.isSessionValid()) {
			send(graphPath, params);
		} else {
			session.authorize(FacebookShare.getActivity(), PERMISSIONS, new ShareLoginListener(this, graphPath, params));
		}
	}

	/**
	 * POSTs in the background; the reply goes to the client's ShareRequestListener, which signs in
	 * again on a session error.
	 */
	final void send(String graphPath, Bundle params) {
		AsyncFacebookRunner runner = new AsyncFacebookRunner(FacebookGraphClient.getSession());
		runner.request(graphPath, params, "POST", new ShareRequestListener(FeedFragment.getClient())); //$NON-NLS-1$
	}
}
