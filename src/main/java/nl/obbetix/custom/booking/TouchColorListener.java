package nl.obbetix.custom.booking;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import nl.obbetix.res.ColorIds;

final class TouchColorListener
    implements android.view.View.OnTouchListener {
    
    private final TextView label;

    TouchColorListener(ReservationView owner, TextView textView) {
        super();
        this.owner = owner;
        label = textView;
    }

    /**
     * Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL, so a cancelled touch also
     * restores the normal colour.
     * Returning false lets click handling still run.
     */
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == 0) {
            label.setTextColor(owner.context.getResources().getColor(ColorIds.pressedText));
        } else if (motionevent.getAction() == 1 || motionevent.getAction() == 3) {
            label.setTextColor(owner.context.getResources().getColor(ColorIds.normalText));
        }
        return false;
    }

    final ReservationView owner;
}
