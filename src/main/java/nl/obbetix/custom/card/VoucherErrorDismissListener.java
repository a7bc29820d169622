package nl.obbetix.custom.card;

import android.content.DialogInterface;

final class VoucherErrorDismissListener implements android.content.DialogInterface.OnClickListener
{
    VoucherErrorDismissListener(CardLoadHandler cardLoadHandler)
    {
        owner = cardLoadHandler;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // Closes the error dialog and does not retry anything.
        dialog.dismiss();
    }

    final CardLoadHandler owner;
}
