package nl.obbetix.custom.deal;

import android.view.View;

/**
 * Goes back one screen through DealView.showPreviousScreen on every click.
 */
final class DetailsBackClickListener implements View.OnClickListener {
	DetailsBackClickListener() {
	}

	public final void onClick(View view)
	{
		DealView.showPreviousScreen();
	}
}
