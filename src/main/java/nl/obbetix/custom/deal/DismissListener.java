/*
 * Closes the dialog for any button; DealView uses it on validation error alerts.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
	}

}
