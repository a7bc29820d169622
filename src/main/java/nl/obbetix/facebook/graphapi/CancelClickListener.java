/*
 * Closes the share screen on a click by finishing the activity given at construction.
 */
package nl.obbetix.facebook.graphapi;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	final FacebookShareActivity activity;

	CancelClickListener(FacebookShareActivity fa) {
		activity = fa;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
}
