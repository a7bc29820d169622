package nl.obbetix.custom.deal;

import android.view.View;

/**
 * Clears the form through DealView.resetForm on every click.
 */
final class ResetClickListener implements View.OnClickListener {
	ResetClickListener() {
	}

	public final void onClick(View view)
	{
		DealView.resetForm();
	}
}
