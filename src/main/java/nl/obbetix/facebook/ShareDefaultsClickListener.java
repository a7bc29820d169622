package nl.obbetix.facebook;

import android.app.Activity;
import android.view.View;

/**
 * A FacebookButton's own click: shares the app with FacebookShare's defaults. A listener set by
 * the screen replaces it.
 */
final class ShareDefaultsClickListener implements View.OnClickListener {
	final FacebookButton button;

	ShareDefaultsClickListener(FacebookButton button) {
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		// The button's own activity shows the sign-in; any other context falls back to
		// FacebookShare's activity.
		Activity activity = button.getContext() instanceof Activity ? (Activity) button.getContext() : null;
		button.share(activity, null, null, null, null, null);
	}
}
