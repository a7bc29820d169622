/*
 * Dialog button handler that does nothing but dismiss its dialog.
 */
package nl.obbetix.custom.card;

import android.content.DialogInterface;

final class CloseDialogListener implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
