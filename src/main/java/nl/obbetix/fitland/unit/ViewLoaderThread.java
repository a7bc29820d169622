/*
 * Builds the unit's content view off the UI thread, then posts it in an AddViewTask so the handler
 * thread attaches it.
 */
package nl.obbetix.fitland.unit;

import android.view.View;

final class ViewLoaderThread extends Thread
{
	final ContentUnit unit;

	ViewLoaderThread(ContentUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final void run()
	{
		View contentView = this.unit.createView();

		unit.app.handler.post(new AddViewTask(this.unit, contentView));
	}
}
