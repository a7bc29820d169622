/*
 * Back button handler for the preferred time step. It returns the shared view flow one step and
 * removes that step's view by its tag.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class PreferredTimeClickListener implements View.OnClickListener {
    final ReservationView activity;

    PreferredTimeClickListener(ReservationView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
            // Shows the previous view before removing the "PreferredTime" view.
            ReservationView.showPreviousView();
            activity.removeViewByTag("PreferredTime");
    }
}
