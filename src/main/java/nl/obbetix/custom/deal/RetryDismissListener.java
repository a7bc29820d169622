/*
 * Closes the failed-save dialog, then shows the flipper's first child and calls
 * DealView.isDealSaved, the same steps ResultHandler runs after a successful save.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

final class RetryDismissListener implements DialogInterface.OnClickListener {
	final ResultHandler parentHandler;

	RetryDismissListener(final ResultHandler parentHandler) {
		this.parentHandler = parentHandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		DealView.flipper.setDisplayedChild(0);
		DealView.isDealSaved();
	}
}
