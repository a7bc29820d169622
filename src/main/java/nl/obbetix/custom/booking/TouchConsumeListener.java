/*
 * Touch listener that claims every touch on its view, so none of them reaches the view's own
 * handling or the views beneath it.
 */
package nl.obbetix.custom.booking;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener that consumes all touches
 */
final class TouchConsumeListener implements View.OnTouchListener {

    final ReservationView activity;

    TouchConsumeListener(ReservationView activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true marks each event as consumed, including down, move and up.
        return true;
    }
}
