/*
 * Click handler that prepares the selected session's request and then sends it with the
 * requestText string. The request has to be prepared before it is sent.
 */
package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;

import nl.obbetix.res.StringIds;

final class SendClickListener
    implements android.view.View.OnClickListener {
    
    SendClickListener(ReservationView owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        Log.d("click", ":P");
        owner.sessions[owner.selectedIndex].prepareRequest();
        owner.sessions[owner.selectedIndex].sendRequest(owner.context, owner.context.getString(StringIds.requestText));
    }

    final ReservationView owner;
}
