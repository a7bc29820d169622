/*
 * Yes button of the cancel-reservation dialog: it clears all of the owner's views, shows date
 * selection again and advances the view.
 */
package nl.obbetix.custom.booking;

import android.content.DialogInterface;

final class CancelConfirmListener implements DialogInterface.OnClickListener{

	private final CancelReservationClickListener owner;
	
	CancelConfirmListener(CancelReservationClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The owner is reached through the CancelReservationClickListener that built the dialog.
		owner.owner.removeAllViews();
		owner.owner.showDateSelection();
		ReservationView.showNextView();
	}

}
