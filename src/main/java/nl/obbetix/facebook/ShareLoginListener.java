package nl.obbetix.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import nl.obbetix.facebook.graphapi.CallbackRegistry;
import nl.obbetix.facebook.graphapi.FacebookGraphClient;
import nl.obbetix.facebook.graphapi.SessionStore;

/**
 * The sign-in started by a FacebookButton post: on success it tells the registered listeners,
 * saves the session and sends the post that waited for it. Otherwise the post is dropped.
 */
final class ShareLoginListener implements Facebook.DialogListener {
	final FacebookButton button;
	private final String graphPath;
	private final Bundle params;

	ShareLoginListener(FacebookButton button, String graphPath, Bundle params) {
		this.button = button;
		this.graphPath = graphPath;
		this.params = params;
	}

	@Override
	public final void onComplete(Bundle values) {
		CallbackRegistry.dispatchStart();
		SessionStore.save(FacebookGraphClient.getSession(), button.getContext());
		button.send(graphPath, params);
	}

	@Override
	public final void onCancel() {
		Log.v("FacebookButton", "login cancelled, nothing shared"); //$NON-NLS-1$ //$NON-NLS-2$
		CallbackRegistry.dispatchStop();
	}

	@Override
	public final void onError(DialogError error) {
		Log.e("FacebookButton", "login failed: " + error.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		CallbackRegistry.dispatchStop();
	}

	@Override
	public final void onFacebookError(FacebookError error) {
		Log.e("FacebookButton", "login failed: " + error.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		CallbackRegistry.dispatchStop();
	}
}
