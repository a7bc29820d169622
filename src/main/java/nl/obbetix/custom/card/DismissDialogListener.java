/*
 * Closes the dialog whose button was pressed, for any button index.
 */
package nl.obbetix.custom.card;

import android.content.DialogInterface;

final class DismissDialogListener implements
		DialogInterface.OnClickListener {

	final CardView owner;

	DismissDialogListener(CardView view) {
		owner = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
