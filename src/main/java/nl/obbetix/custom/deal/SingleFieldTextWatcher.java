/*
 * Watches the company field. Once it holds text, the first, middle and last name and e-mail fields
 * are disabled and dimmed to 50, and the button is enabled. When it is cleared, those four return
 * to enabled at 100 and the button is disabled. Together with FormTextWatcher, this makes the form
 * take either a person's details or a company name.
 */
package nl.obbetix.custom.deal;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class SingleFieldTextWatcher implements TextWatcher {
	private final Button button;

	SingleFieldTextWatcher(final Button button) {
		this.button = button;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		if (DealView.companyView.getText().toString().equals("")) {
			DealView.firstNameView.setEnabled(true);
			DealView.setFieldBackground(DealView.firstNameView, 100);
			DealView.middleNameView.setEnabled(true);
			DealView.setFieldBackground(DealView.middleNameView, 100);
			DealView.lastNameView.setEnabled(true);
			DealView.setFieldBackground(DealView.lastNameView, 100);
			DealView.emailView.setEnabled(true);
			DealView.setFieldBackground(DealView.emailView, 100);
			this.button.setEnabled(false);
			DealView.setFieldBackground(DealView.companyView, 100);
			return;
		}
		DealView.firstNameView.setEnabled(false);
		DealView.setFieldBackground(DealView.firstNameView, 50);
		DealView.middleNameView.setEnabled(false);
		DealView.setFieldBackground(DealView.middleNameView, 50);
		DealView.lastNameView.setEnabled(false);
		DealView.setFieldBackground(DealView.lastNameView, 50);
		DealView.emailView.setEnabled(false);
		DealView.setFieldBackground(DealView.emailView, 50);
		this.button.setEnabled(true);
	}
}
