/*
 * Reacts to the result of a login attempt registered by FeedFragment.startLogin. On success it
 * extends the access token, shows the loading overlay and loads the feed with empty parameters; on
 * failure it only logs.
 */
package nl.obbetix.facebook.graphapi;

import android.os.Bundle;
import android.util.Log;

/**
 * Handle callbacks from auth attempts
 * Upon success, start loading data
 *
 */
final class AuthCallback implements LifecycleListener {
	AuthCallback(FeedFragment feedFragment) {
		owner = feedFragment;
	}

	@Override
	public final void onStart() {
		Log.v("Facebookview", "auth succeeded");	
		FeedFragment.client.extendAccessToken();	
		owner.setLoading(true);
		Bundle params = new Bundle();
		owner.loadData(params, false);
	}

	@Override
	public final void onStop() {
		Log.v("Facebookview", "auth failed");
	}

	final FeedFragment owner;
}
