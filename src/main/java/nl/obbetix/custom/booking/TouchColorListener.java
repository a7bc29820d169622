/*
 * Touch listener that gives a label the pressedText colour when a finger goes down and the
 * normalText colour when it lifts. Movement in between leaves the colour as it is.
 */
package nl.obbetix.custom.booking;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import nl.obbetix.res.ColorIds;

final class TouchColorListener
    implements android.view.View.OnTouchListener {
    
    private final TextView label;

    TouchColorListener(ReservationView owner, TextView label) {
        super();
        this.owner = owner;
        this.label = label;
    }

    /**
     * A cancelled touch also restores the normal colour. Returning false lets click handling still
     * run.
     */
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // The colour is looked up from the owner's context resources on each event.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            label.setTextColor(owner.context.getResources().getColor(ColorIds.pressedText));
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            label.setTextColor(owner.context.getResources().getColor(ColorIds.normalText));
        }
        return false;
    }

    final ReservationView owner;
}
