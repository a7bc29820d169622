/*
 * Click handler that asks for confirmation before a reservation is cancelled. It builds an
 * AlertDialog whose "Ja" button goes to CancelConfirmListener, which clears the views, and whose
 * "Nee" button goes to CancelDismissListener, which closes the dialog.
 */
package nl.obbetix.custom.booking;

import android.app.AlertDialog;
import android.view.View;

import nl.obbetix.res.DrawableIds;

final class CancelReservationClickListener implements View.OnClickListener{

	final ReservationView owner;
	
	CancelReservationClickListener(ReservationView owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		// setCancelable(false) stops back presses and outside touches from dismissing the dialog,
		// so the user has to press one of the two buttons.
		builder.setMessage("Alle producten worden verwijderd.")
				.setTitle("Weet u zeker dat u de reservering wilt annuleren?")
				.setCancelable(false)
				.setPositiveButton("Ja",
						new CancelConfirmListener(this))
				.setNegativeButton("Nee", new CancelDismissListener(this));
		AlertDialog alert = builder.create();
		alert.setIcon(DrawableIds.dialogIcon);
		alert.show();
	}
}
