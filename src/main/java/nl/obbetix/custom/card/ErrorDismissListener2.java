/*
 * Button handler for the load-error dialog that CardLoadHandler raises. It only dismisses the
 * dialog, and the voucher list that failed stays stored on the activity.
 */
package nl.obbetix.custom.card;

import android.content.DialogInterface;

final class ErrorDismissListener2 implements android.content.DialogInterface.OnClickListener
{
    ErrorDismissListener2(CardLoadHandler cardLoadHandler)
    {
        owner = cardLoadHandler;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final CardLoadHandler owner;
}
