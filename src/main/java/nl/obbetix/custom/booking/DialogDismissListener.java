/*
 * Dialog button handler that cancels the AlertDialog given at construction, not the
 * DialogInterface that is passed to onClick.
 */
package nl.obbetix.custom.booking;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogDismissListener
    implements android.content.DialogInterface.OnClickListener {
    
    private final AlertDialog dialog;

    DialogDismissListener(ReservationView owner, AlertDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialog.cancel();
    }

    final ReservationView owner;
}
