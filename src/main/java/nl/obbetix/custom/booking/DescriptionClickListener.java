package nl.obbetix.custom.booking;

import android.view.View;

/**
 * Back handler for the description view.
 */
final class DescriptionClickListener implements View.OnClickListener {

    final ReservationView activity;

    DescriptionClickListener(ReservationView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shows the previous view before removing the "Description" view.
        ReservationView.showPreviousView();
        activity.removeViewByTag("Description");
    }
}
