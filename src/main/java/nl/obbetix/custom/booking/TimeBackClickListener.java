package nl.obbetix.custom.booking;

import android.view.View;

/**
 * Back handler for the arrival and departure time view.
 */
final class TimeBackClickListener implements View.OnClickListener {
    final ReservationView activity;

    TimeBackClickListener(ReservationView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ReservationView.showPreviousView();
        ReservationView.removeViewByTag("ArriveDepartureTime");
    }
}
