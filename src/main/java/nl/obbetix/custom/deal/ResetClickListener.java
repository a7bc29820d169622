package nl.obbetix.custom.deal;

import android.view.View;

/**
 * Goes back one screen through DealView.showPreviousScreen on every click.
 */
final class ResetClickListener implements View.OnClickListener {
	ResetClickListener() {
	}

	public final void onClick(View view)
	{
		DealView.showPreviousScreen();
	}
}
