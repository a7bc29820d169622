/*
 * Ok-button handler for the already-taken alert shown without a card view; the click only closes
 * the dialog.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	final ActionClickListener parent;

	NoOpDialogListener(ActionClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
