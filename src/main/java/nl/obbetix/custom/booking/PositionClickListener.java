/*
 * Item click handler for the list of positions. It makes the clicked position the selected index.
 * If that session is marked ready, it resets the session and starts an asynchronous category
 * request whose reply goes to CategoryHandler. Otherwise it shows the categories already loaded.
 */
package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.custom.booking.task.SocketRequestTask;

final class PositionClickListener
    implements AdapterView.OnItemClickListener {
    
    PositionClickListener(ReservationView owner) {
        super();
        this.owner = owner;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position,
            long id) {
        // The index is set first because the handlers read sessions[selectedIndex] when their
        // replies arrive.
        owner.selectedIndex = position;
        if (owner.sessionReady[owner.selectedIndex]) {
            // Progress starts at 1, and each what 2 message in CategoryHandler adds one.
            owner.progressBar.setProgress(1);
            owner.setLoading(true);
            Log.d("DevDbg", "position:" + owner.selectedIndex);
            owner.sessions[owner.selectedIndex].resetSession();
            // The ready flag is cleared before the request, so a later click shows the loaded
            // categories; CategoryHandler sets it back only when the server cannot be reached.
            owner.sessionReady[owner.selectedIndex] = false;
            CategoryHandler categoryHandler = new CategoryHandler(this);
            String host = owner.sessions[owner.selectedIndex].getHost();
            int port = owner.sessions[owner.selectedIndex].getPort();
            String request = AppSession.buildCategoriesRequest();
            (new SocketRequestTask(categoryHandler, host, port, request)).execute();
        } else {
            owner.showAllCategories();
            ReservationView.showNextView();
        }
    }

    final ReservationView owner;
}
