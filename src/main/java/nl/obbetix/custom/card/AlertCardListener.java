/*
 * Asks the user to confirm a selected card. Selecting a card opens a dialog on the activity's
 * shared instance showing the stored message, which the user cannot cancel by pressing back.
 * Cancel dismisses the dialog, and confirm passes the card on to be redeemed.
 */
package nl.obbetix.custom.card;

import android.app.AlertDialog;

import nl.obbetix.base.AppStrings;
import nl.obbetix.custom.card.service.CardEntry;

final class AlertCardListener implements CardSelectListener
{

    AlertCardListener(String message)
    {
        message_ = message;
    }

    @Override
    public final void onCardSelected(CardEntry card)
    {
        (new AlertDialog.Builder(CardFullActivity.instance)).setTitle(AppStrings.confirmTitle).setMessage(message_).setCancelable(false).setNegativeButton(AppStrings.cancelButton, new CancelDialogListener(this)).setPositiveButton(AppStrings.confirmButton, new ConfirmDialogListener(this, card)).show();
    }

    private final String message_;
}
