/*
 * Closes the dialog on click and, unlike the cancel listener, leaves the first-time-opened mark
 * untouched.
 */
package nl.obbetix.fitland.unit.units;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final ContactUnit unit;

	DismissClickListener(ContactUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
