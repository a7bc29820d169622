/*
 * Keeps a counter label in step with a text field, shown as the current length over 150.
 */
package nl.obbetix.fitland.unit.units;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class CharCountWatcher implements TextWatcher
{
	final ContactUnit unit;

	private final TextView charCount;

	CharCountWatcher(ContactUnit unit, TextView charCount)
	{
		this.unit = unit;
		this.charCount = charCount;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		// Lengths above 150 leave the label as it was; for example, 42 characters show 42/150.
		if (s.length() <= 150)
		{
			charCount.setText(new StringBuilder(String.valueOf(s.length())).append("/150").toString());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
