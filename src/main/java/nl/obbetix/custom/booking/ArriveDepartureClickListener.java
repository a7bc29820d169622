/*
 * Back button handler for the arrival and departure day-and-time step. It returns the shared view
 * flow one step and drops that step's view by its tag.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class ArriveDepartureClickListener implements View.OnClickListener {
    final ReservationView activity;

    ArriveDepartureClickListener(ReservationView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shows the previous view before removing the "ArriveDepartureDayTime" view.
        ReservationView.showPreviousView();
        activity.removeViewByTag("ArriveDepartureDayTime");
    }
}
