/*
 * Confirm-button handler for the card dialog. It keeps the card chosen when the dialog was built
 * and, on click, passes that card to the activity's static redeem step.
 */
package nl.obbetix.custom.card;

import android.content.DialogInterface;

import nl.obbetix.custom.card.service.CardEntry;

final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener
{

    ConfirmDialogListener(AlertCardListener alertCardlistener, CardEntry card)
    {
        parent = alertCardlistener;
        card_ = card;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        CardFullActivity.redeemVoucher(card_);
    }

    final AlertCardListener parent;
    private final CardEntry card_;
}
