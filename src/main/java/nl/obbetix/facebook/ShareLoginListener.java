package nl.obbetix.facebook;

import android.os.Bundle;
import android.util.Log;

import nl.obbetix.facebook.graphapi.CallbackRegistry;
import nl.obbetix.facebook.graphapi.FacebookGraphClient;
import nl.obbetix.facebook.graphapi.SessionStore;

/**
 * The sign-in started by a FacebookButton post: on success it tells the registered listeners,
 * saves the session and sends the post that waited for it. Otherwise the post is dropped.
 */
final class ShareLoginListener implements com.facebook.a.g {
	final FacebookButton button;
	private final String graphPath;
	private final Bundle params;

	ShareLoginListener(FacebookButton button, String graphPath, Bundle params) {
		this.button = button;
		this.graphPath = graphPath;
		this.params = params;
	}

	@Override
	public final void a() {
		CallbackRegistry.dispatchStart();
		SessionStore.save(FacebookGraphClient.getSession(), button.getContext());
		button.send(graphPath, params);
	}

	@Override
	public final void b() {
		Log.v("FacebookButton", "login cancelled, nothing shared"); //$NON-NLS-1$ //$NON-NLS-2$
		CallbackRegistry.dispatchStop();
	}

	@Override
	public final void a(com.facebook.a.d error) {
		Log.e("FacebookButton", "login failed: " + error.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		CallbackRegistry.dispatchStop();
	}

	@Override
	public final void a(com.facebook.a.i error) {
		Log.e("FacebookButton", "login failed: " + error.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		CallbackRegistry.dispatchStop();
	}
}
