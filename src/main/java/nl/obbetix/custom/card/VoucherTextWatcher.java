/*
 * Switches the form between entering a customer number and entering personal details. An empty
 * number field enables the first name, last name, address and email fields and disables the
 * button. Any text in it disables those four fields, enables the button and changes the number
 * layout's background.
 */
package nl.obbetix.custom.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.RelativeLayout;

import nl.obbetix.R;

final class VoucherTextWatcher implements TextWatcher {

	final CardView owner;
	private final RelativeLayout layout;
	private final Button button;
	
	VoucherTextWatcher(CardView cardView, RelativeLayout customerNumber,
			Button button) {
		owner = cardView;
		layout = customerNumber;
		this.button = button;
	}

	@Override
	public final void onTextChanged(CharSequence s, int i, int j,
			int k) {
		// Reads the field itself rather than s, which holds the same text once it has changed.
		if (owner.numberField.getText().toString().equals("")) {
			layout.setBackgroundResource(R.drawable.number_field_empty);
			owner.firstNameField.setEnabled(true);
			CardView.setProgressBackground(owner.firstNameField, 100);
			owner.lastNameField.setEnabled(true);
			CardView.setProgressBackground(owner.lastNameField, 100);
			owner.addressField.setEnabled(true);
			CardView.setProgressBackground(owner.addressField, 100);
			owner.emailField.setEnabled(true);
			CardView.setProgressBackground(owner.emailField, 100);
			button.setEnabled(false);
			// Only the empty case also updates the number field's own progress background.
			CardView.setProgressBackground(owner.numberField, 100);
		} else {
			layout.setBackgroundResource(R.drawable.number_field_filled);
			owner.firstNameField.setEnabled(false);
			CardView.setProgressBackground(owner.firstNameField, 50);
			owner.lastNameField.setEnabled(false);
			CardView.setProgressBackground(owner.lastNameField, 50);
			owner.addressField.setEnabled(false);
			CardView.setProgressBackground(owner.addressField, 50);
			owner.emailField.setEnabled(false);
			CardView.setProgressBackground(owner.emailField, 50);
			button.setEnabled(true);
		}
	}

	/**
	 * Only onTextChanged reacts; the other two callbacks do nothing.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int i, int j, int k) {
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
	}

}
