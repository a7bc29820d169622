/*
 * Cancel-button handler for the dialog that AlertCardListener builds. It only dismisses the
 * dialog, so the selected card is not redeemed.
 */
package nl.obbetix.custom.card;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener
{

    CancelDialogListener(AlertCardListener alertCardlistener)
    {
        parent = alertCardlistener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final AlertCardListener parent;
}
