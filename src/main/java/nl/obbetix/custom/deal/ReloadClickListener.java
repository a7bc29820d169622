package nl.obbetix.custom.deal;

import android.view.View;

/**
 * Same effect as ResetClickListener: goes back one screen on every click.
 */
final class ReloadClickListener implements View.OnClickListener {
	ReloadClickListener() {
	}
	public final void onClick(View view) {
		DealView.showPreviousScreen();
	}
}
