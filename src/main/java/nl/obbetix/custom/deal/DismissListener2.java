/*
 * Closes the error dialog that ResultHandler shows when a card lookup fails or returns a preview
 * card, and does nothing else.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

final class DismissListener2 implements DialogInterface.OnClickListener {
	final ResultHandler parentHandler;

	DismissListener2(final ResultHandler parentHandler) {
		this.parentHandler = parentHandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
