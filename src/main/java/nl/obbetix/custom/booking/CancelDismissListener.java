/*
 * No button of the cancel-reservation dialog; it only cancels the dialog, and the reservation and
 * its views stay as they were.
 */
package nl.obbetix.custom.booking;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnClickListener{

	private final CancelReservationClickListener owner;
	
	CancelDismissListener(CancelReservationClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
