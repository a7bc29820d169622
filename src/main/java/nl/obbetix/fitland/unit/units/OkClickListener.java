/*
 * Confirm handler: enables the unit's cloudToPhone control, then records that the contact unit has
 * been opened before.
 */
package nl.obbetix.fitland.unit.units;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener
{
	final ContactUnit unit;

	OkClickListener(ContactUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		unit.cloudToPhone.setEnabled(true);
		ContactUnit.markFirstTimeOpened(unit);
	}
}
