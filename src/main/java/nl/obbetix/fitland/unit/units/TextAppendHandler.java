package nl.obbetix.fitland.unit.units;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

final class TextAppendHandler extends Handler
{
	final ContactUnit unit;

	TextAppendHandler(ContactUnit unit)
	{
		this.unit = unit;
	}

	/** Appends the text of a message to the message field and stops the location updates. */
	@Override
	public final void handleMessage(Message msg)
	{
		EditText messageField = (EditText) unit.app.findViewById(ContactUnit.messageFieldId);

		switch (msg.what)
		{
			case 1:
				String currentText = messageField.getText().toString();

				if (!currentText.contains((String) msg.obj))
				{
					messageField.setText(currentText + msg.obj);
				}

				unit.locationManager.removeUpdates(this.unit.mapLocationListener);
				break;
		}
	}
}
