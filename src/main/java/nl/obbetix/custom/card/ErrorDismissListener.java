/*
 * Closes the error dialog that ResultHandler shows when a card result is refused, for any button.
 */
package nl.obbetix.custom.card;

import android.content.DialogInterface;

final class ErrorDismissListener implements
		DialogInterface.OnClickListener {

	final ResultHandler owner;

	ErrorDismissListener(ResultHandler resultHandler) {
		owner = resultHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
