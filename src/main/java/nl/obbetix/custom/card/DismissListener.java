/*
 * Dialog button handler linked to a ResultHandler. Clicking it only dismisses the dialog and takes
 * no other action.
 */
package nl.obbetix.custom.card;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
    DismissListener(ResultHandler resultHandler)
    {
        owner = resultHandler;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final ResultHandler owner;

}
