/*
 * Starts a booking session when its view is clicked, but only while the device reports an active
 * network. With exactly one session, it either opens a socket request for that session or shows
 * its categories. With several sessions, it shows the server list. The request's replies go to a
 * LoadMessageHandler, which later fetches the categories.
 */
package nl.obbetix.custom.booking;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import nl.obbetix.base.AppStrings;
import nl.obbetix.custom.booking.task.SocketRequestTask;

/**
 * Listener that checks connectivity before loading the session
 */
final class ConnectivityClickListener implements View.OnClickListener {
    final ReservationView activity;

    ConnectivityClickListener(ReservationView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {

        // getActiveNetworkInfo may return null when there is no network, so it is checked before
        // isConnectedOrConnecting.
        if (activity.connectivityManager.getActiveNetworkInfo() != null && activity.connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
            if(ReservationView.sessionCount == 1) {
                activity.selectedIndex = 0;
                // sessionReady true means no load is running, so a new request starts and the
                // progress bar begins at 1.
                if(activity.sessionReady[activity.selectedIndex]) {
                    activity.progressBar.setProgress(1);
                    activity.setLoading(true);
                    Log.d("DevDebug", "position:" + activity.selectedIndex);
                    activity.sessions[activity.selectedIndex].startLoading();
                    // The session is marked not ready before the request is sent, so a second
                    // click takes the else branch instead of starting another load;
                    // LoadMessageHandler sets it back to true on message 3.
                    activity.sessionReady[activity.selectedIndex] = false;
                    @SuppressLint("HandlerLeak") LoadMessageHandler loadMessageHandler = new LoadMessageHandler(this);
                    new SocketRequestTask(loadMessageHandler, activity.sessions[activity.selectedIndex].getHost(), activity.sessions[activity.selectedIndex].getPort(), activity.sessions[activity.selectedIndex].buildRequest()).execute();
                } else {
                    // This branch shows categories that are already held and moves to the next
                    // view without any network request.
                    activity.showAllCategories();
                    ReservationView.showNextView();
                }
            } else {
                // With more than one session, the user picks a server first; selectedIndex is not
                // set here.
                activity.showServers();
                ReservationView.showNextView();
            }
        } else {
            Toast.makeText(ReservationView.context, AppStrings.noConnectionMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
