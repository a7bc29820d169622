/*
 * Closes the dialog it is attached to when a button is pressed. SubmitFormClickListener uses it as
 * the positive button of the invalid email alert.
 */
package nl.obbetix.custom.booking;

import android.content.DialogInterface;

/**
 * Listener for closing dialog
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SubmitFormClickListener listener;

    DismissDialogListener(SubmitFormClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
