package nl.obbetix.custom.deal;

import android.content.DialogInterface;

/**
 * Only closes the error dialog; the card state stays unchanged.
 */
final class ErrorDismissListener implements DialogInterface.OnClickListener {
	final ResultHandler parentHandler;

	ErrorDismissListener(final ResultHandler parentHandler) {
		this.parentHandler = parentHandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
