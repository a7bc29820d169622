/*
 * Keeps the form's two entry modes exclusive. While first name, last name, address and email are
 * all empty, the number field is enabled and the next button is disabled. As soon as any of them
 * has text, the number field is disabled and next is enabled.
 */
package nl.obbetix.custom.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class FormTextWatcher implements TextWatcher {
        final CardView cardView;
        private final Button button;

        FormTextWatcher(CardView cardView, Button button){
            this.cardView = cardView;
            this.button = button;
        }

        @Override
        public final void afterTextChanged(Editable s) { }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // All four fields are checked on every change, so clearing the last non-empty one
            // switches back to number entry. Only onTextChanged does any work.
            if(cardView.firstNameField.getText().toString().equals("") &&
                    cardView.lastNameField.getText().toString().equals("") &&
                    cardView.addressField.getText().toString().equals("") &&
                    cardView.emailField.getText().toString().equals("")){
                // enable number field
                cardView.numberField.setEnabled(true);
                button.setEnabled(false);
            }else{
                // disable number field
                cardView.numberField.setEnabled(false);
                button.setEnabled(true);
            }
        }

    }
