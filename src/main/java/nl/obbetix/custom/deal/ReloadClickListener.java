package nl.obbetix.custom.deal;

import android.view.View;

/**
 * Same effect as ResetClickListener: the form is reset on every click.
 */
final class ReloadClickListener implements View.OnClickListener {
	ReloadClickListener() {
	}
	public final void onClick(View view) {
		DealView.resetForm();
	}
}
