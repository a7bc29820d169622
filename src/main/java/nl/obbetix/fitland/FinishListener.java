/*
 * Dialog button listener that ends the whole activity when its button is pressed, not just the
 * dialog.
 */
package nl.obbetix.fitland;

import android.content.DialogInterface;

final class FinishListener implements DialogInterface.OnClickListener {

    private final ObbeTix activity;

    FinishListener(ObbeTix paramObbeTix) {
        this.activity = paramObbeTix;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();

    }

}
