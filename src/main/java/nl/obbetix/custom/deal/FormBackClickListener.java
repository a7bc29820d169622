package nl.obbetix.custom.deal;

import android.view.View;

/**
 * Same effect as DetailsBackClickListener: goes back one screen on every click.
 */
final class FormBackClickListener implements View.OnClickListener {
	FormBackClickListener() {
	}
	public final void onClick(View view) {
		DealView.showPreviousScreen();
	}
}
