/*
 * Dialog button listener with no action, used for the cancel button so the dialog just closes
 * without anything else happening.
 */
package nl.obbetix.facebook.graphapi;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    final LinkClickListener parent;

    EmptyDialogListener(LinkClickListener linkClickListener) {
        this.parent = linkClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
         /* Do nothing */
    }
}
