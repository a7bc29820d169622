/*
 * Keeps the person fields and the company field apart. While any of the first, middle or last name
 * or e-mail fields holds text, the company field is disabled and dimmed to 50 and the button is
 * enabled. Once all four are empty, the company field is re-enabled at 100 and the button
 * disabled. SingleFieldTextWatcher does the reverse for the company field.
 */
package nl.obbetix.custom.deal;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class FormTextWatcher implements TextWatcher {
	private final Button button;

	FormTextWatcher(final Button button) {
		this.button = button;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		if (!DealView.firstNameView.getText().toString().equals("") || !DealView.middleNameView.getText().toString().equals("") || !DealView.lastNameView.getText().toString().equals("") || !DealView.emailView.getText().toString().equals("")) {
			DealView.companyView.setEnabled(false);
			DealView.setFieldBackground(DealView.companyView, 50);
			this.button.setEnabled(true);
			return;
		}

		DealView.companyView.setEnabled(true);
		DealView.setFieldBackground(DealView.companyView, 100);
		this.button.setEnabled(false);
	}
}
