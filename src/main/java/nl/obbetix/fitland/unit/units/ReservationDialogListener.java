/*
 * Positive button of the e-mail confirmed dialog built in WebContentUnit; a click makes the
 * reservation view submit its request with argument 1.
 */
package nl.obbetix.fitland.unit.units;

import android.content.DialogInterface;

import nl.obbetix.custom.booking.ReservationView;

final class ReservationDialogListener implements DialogInterface.OnClickListener
{
	final WebContentUnit unit;
	private final ReservationView dialog;

	ReservationDialogListener(WebContentUnit unit, ReservationView dialog)
	{
		this.unit = unit;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface di, int i)
	{
		dialog.submitRequest("1");
	}
}
