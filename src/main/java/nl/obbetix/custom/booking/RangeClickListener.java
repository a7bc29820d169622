/*
 * Handles a tap on a bookable segment. It stores the segment on the session at selectedIndex, then
 * adds the time step that fits the segment and advances the view flow. The loading indicator is
 * set while the step is being built.
 */
package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;

import nl.obbetix.custom.booking.model.EntryInfo;

/**
 * Listener for a segment click
 */
final class RangeClickListener implements View.OnClickListener {

    final ReservationView activity;
    private final EntryInfo segment;

    RangeClickListener(ReservationView activity, EntryInfo segment) {
        this.activity = activity;
        this.segment = segment;
    }

    @Override
    public final void onClick(View v) {
        activity.setLoading(true);
        activity.sessions[activity.selectedIndex].setEntry(segment);
        // For a product, one that needs two times goes to arrival and departure times, and any other
        // goes to the preferred time.
        if(!segment.isArrangement()) {
            if (segment.needsTwoTimes()) {
                activity.showArriveDepartureTime(segment);
            } else {
                activity.showPreferredTime(segment);
            }
        } else {
            // For an arrangement, the session's range mode decides the step: 2 gives arrival and
            // departure times, 1 gives arrival and departure day and time, and 3 or any other
            // value gives the preferred time.
            int mode = activity.sessions[activity.selectedIndex].getRangeMode();
            activity.sessions[activity.selectedIndex].setRangeMode(mode);

            Log.d("range", "the range is: " + mode);

            if (mode != 3) {
                if (mode == 2) {
                    activity.showArriveDepartureTime(segment);
                } else if(mode == 1) {
                    ReservationView.showArriveDepartureDayTime(activity, segment);
                } else {
                    activity.showPreferredTime(segment);
                }
            } else {
                activity.showPreferredTime(segment);
            }
        }

        // showNextView runs after one of the show methods above has added the step, so the flow
        // moves to that new view.
        ReservationView.showNextView();
        activity.setLoading(false);
    }
}
