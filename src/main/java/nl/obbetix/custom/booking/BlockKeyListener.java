/*
 * Key listener for a dialog that consumes every key event, so no key reaches the dialog's own
 * handling while this listener is set.
 */
package nl.obbetix.custom.booking;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BlockKeyListener
    implements android.content.DialogInterface.OnKeyListener {
    
    BlockKeyListener(ReservationView reservationview) {
        super();
        owner = reservationview;
    }

    public final boolean onKey(DialogInterface dialoginterface, int i,
            KeyEvent keyevent) {
        // Returning true marks each key as handled.
        return true;
    }

    final ReservationView owner;
}
