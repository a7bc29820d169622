package nl.obbetix.custom.booking;

import android.view.View;

/**
 * Listener for collections selection
 */
final class CollectionsClickListener implements View.OnClickListener {

    /**
     * Back handler for the collections view.
     */
    final ReservationView activity;

    CollectionsClickListener(ReservationView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shows the previous view before removing the "collections" view.
        ReservationView.showPreviousView();
        activity.removeViewByTag("collections");
    }
}
