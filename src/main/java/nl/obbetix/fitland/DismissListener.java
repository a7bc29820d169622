/*
 * Dialog button listener that only closes the dialog it was clicked in, leaving the activity
 * running.
 */
package nl.obbetix.fitland;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    private final ObbeTix activity;

    DismissListener(ObbeTix paramObbeTix) {
        this.activity = paramObbeTix;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }

}
