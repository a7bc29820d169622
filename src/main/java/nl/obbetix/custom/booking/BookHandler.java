/*
 * Handles the reply to each booking request, one item at a time. It records the parsed result on
 * the selected session and advances the owner's step. It then either books the item at the new
 * step or, once the step reaches the limit, submits the request with "0".
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class BookHandler
    extends Handler {
    
    private final int limit;

    BookHandler(ReservationView owner, int limit) {
        super();
        this.owner = owner;
        this.limit = limit;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // A reply without obj is ignored: nothing is recorded and the step does not move.
        if (message.obj != null) {
            boolean booked = AppSession.parseBookResult((String) message.obj);
            Log.d("book:", " " + booked);
            owner.sessions[owner.selectedIndex].addBookResult(booked);
            owner.step = 1 + owner.step;
            // Example with limit 3 and step 0: the first reply makes step 1, so item 1 is booked;
            // the third reply makes step 3, equal to the limit, so the request is submitted. A
            // step already past the limit does nothing.
            if (owner.step < limit) {
                Log.d("recursion: ", String.valueOf(owner.step));
                owner.progressBar.setProgress(1 + owner.progressBar.getProgress());
                owner.showOptions(owner.sessions[owner.selectedIndex].getBookingItem(owner.step));
            } else if (owner.step == limit) {
                Log.d("DevDbgVenue", "Send mail");
                owner.submitRequest("0");
            }
        }
    }

    final ReservationView owner;
}
