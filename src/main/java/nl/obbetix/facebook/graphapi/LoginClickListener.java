/*
 * Click handler for the login button on the login screen; each tap starts FeedFragment's login
 * flow.
 */
package nl.obbetix.facebook.graphapi;

import android.view.View;

final class LoginClickListener implements android.view.View.OnClickListener {
	LoginClickListener(FeedFragment feedFragment) {
		owner = feedFragment;
	}

	@Override
	public final void onClick(View v) {
		owner.startLogin();
	}

	final FeedFragment owner;
}
