/*
 * Cancel handler: records that the contact unit has been opened before, then cancels the dialog
 * without enabling cloudToPhone.
 */
package nl.obbetix.fitland.unit.units;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final ContactUnit unit;

	CancelClickListener(ContactUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		ContactUnit.markFirstTimeOpened(unit);
		dialog.cancel();
	}
}
