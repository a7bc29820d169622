package nl.obbetix.custom.booking;

import android.view.View;

/**
 * Listener for servers
 */
final class ServersClickListener implements View.OnClickListener {

    /**
     * Back handler for the server list.
     */
    final ReservationView activity;

    ServersClickListener(ReservationView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shows the previous view before removing the "getServers" view.
        ReservationView.showPreviousView();
        activity.removeViewByTag("getServers");
    }
}
