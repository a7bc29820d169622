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

    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        // Set first, because every session, flag and list below is read at this index.
        owner.selectedIndex = i;
        // When the flag is set it is cleared, progress restarts at 1 and categories are requested
        // from the session's host and port; otherwise all categories are shown at once.
        if (owner.sessionReady[owner.selectedIndex]) {
            owner.progressBar.setProgress(1);
            owner.setLoading(true);
            Log.d("DevDbg", (new StringBuilder("position:")).append(owner.selectedIndex).toString());
            owner.sessions[owner.selectedIndex].resetSession();
            owner.sessionReady[owner.selectedIndex] = false;
            CategoryHandler categoryhandler = new CategoryHandler(this);
            String s = owner.sessions[owner.selectedIndex].getHost();
            int j = owner.sessions[owner.selectedIndex].getPort();
            String s1 = AppSession.buildCategoriesRequest();
            (new SocketRequestTask(categoryhandler, s, j, s1)).execute(new Void[0]);
        } else {
            owner.showAllCategories();
            ReservationView.showNextView();
        }
    }

    final ReservationView owner;
}
