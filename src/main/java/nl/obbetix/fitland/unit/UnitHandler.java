package nl.obbetix.fitland.unit;

import android.os.Handler;
import android.os.Message;

final class UnitHandler extends Handler
{
	final ContentUnit unit;

	/** Constructor. Takes a reference to the unit. */
	UnitHandler(ContentUnit unit)
	{
		this.unit = unit;
	}

	/** Ignores all messages. */
	@Override
	public final void handleMessage(Message msg)
	{
	}
}
