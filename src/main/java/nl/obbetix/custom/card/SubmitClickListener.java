/*
 * Validates the card form, then either shows the summary or sends the card. With the number field
 * empty, it requires a stored photo file, a first name, an address and a valid email. These are
 * checked in that order and it stops at the first failure. A filled number field skips all of
 * these checks. A valid form replaces CardView.currentCard with a new preview card built from the
 * fields. An empty customer code then leads to the summary screen; otherwise a CardRequestTask
 * sends the card while the loading overlay is shown.
 */
package nl.obbetix.custom.card;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import java.io.File;

import nl.obbetix.base.AppStrings;
import nl.obbetix.custom.card.service.CardAccount;
import nl.obbetix.custom.card.service.CardRequestTask;

final class SubmitClickListener implements View.OnClickListener {
        final CardView cardView;
        SubmitClickListener(CardView cardView){
            this.cardView = cardView;
        }

        @Override
        public final void onClick(View view) {
            // check if all fields are filled correctly
            Boolean isValid = true;
            String error = "";
            String title = AppStrings.cardErrorTitle;

            // Check if image has been taken
            File image = new File(cardView.prefs.getString("image", ""));

            // Example: number "12345" with every name field empty skips all checks. isValid stays
            // true and the card goes straight to the request below.
            if (TextUtils.isEmpty(cardView.numberField.getText().toString().trim())) {
                // Check if Picture exists
                if (!image.exists()) {
                    error = AppStrings.cardErrorPhoto;
                    isValid = false;
                }else if (TextUtils.isEmpty(cardView.firstNameField.getText().toString().trim())) {
                    error = AppStrings.cardErrorFirstName;
                    isValid = false;
                    cardView.firstNameField.requestFocus();
                } else if (TextUtils.isEmpty(cardView.addressField.getText().toString().trim())) {
                    error = AppStrings.cardErrorAddress;
                    isValid = false;
                    cardView.addressField.requestFocus();
                } else {
                    String emailValue = cardView.emailField.getText().toString().trim();
                    // The trimmed email must match Android's EMAIL_ADDRESS pattern.
                    if ((emailValue == null) ? true : !Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) {
                        error = AppStrings.cardErrorEmail;
                        isValid = false;
                        cardView.emailField.requestFocus();
                    }
                }
            }

            if (isValid) {
                // create card from the form data
                CardView.currentCard = new CardAccount();
                CardView.currentCard.setAppName(cardView.appName);
                CardView.currentCard.setFirstName(cardView.firstNameField.getText().toString());
                CardView.currentCard.setName(cardView.lastNameField.getText().toString());
                CardView.currentCard.setAddress(cardView.addressField.getText().toString());
                CardView.currentCard.setEmail(cardView.emailField.getText().toString());
                CardView.currentCard.setCustomerCode(cardView.numberField.getText().toString());
                CardView.currentCard.setPhoto(cardView.prefs.getString("image", ""));
                CardView.currentCard.setResult(true);
                // With both flags set, updateSummary shows back and send, hides the full-card
                // button and loads the photo from its local path.
                CardView.currentCard.setPreviewCard(true);

            } else {
                new AlertDialog.Builder(CardView.appContext)
                        .setTitle(title)
                        .setMessage(error)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DismissDialogListener(cardView))
                        .show();
            }

            if (isValid) {
                // The customer code is the number field's text. An empty code means the user
                // filled in personal details, so the user reviews the summary instead of sending
                // the card.
                if (CardView.getCurrentCard().getCustomerCode().equals("")) {
                    // summaryLoaded ensures only one summary screen is added, however often the
                    // form is submitted.
                    if (!CardView.summaryLoaded) {
                        CardView.showSummaryScreen();
                    }
                    CardView.updateSummary();
                    // Index 1 is the summary, which sits right after the form.
                    CardView.flipper.setDisplayedChild(1);
                } else {
                    // Sends the same request that CardRequestClickListener sends, with the overlay
                    // blocking taps until the result arrives.
                    CardView.setLoading(true);
                    String urlString = CardView.baseUrl.concat(AppStrings.cardRequestPath);

                    final CardRequestTask cardRequest = new CardRequestTask(CardView.appContext, new ResultHandler(), urlString.concat("?app=".concat(CardView.getCurrentCard().getAppName())), CardView.getCurrentCard());
                    cardRequest.execute();
                }
            }
        }
    }
