package nl.obbetix.facebook;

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
		button.share(null, null, null, null, null, null);
	}
}
