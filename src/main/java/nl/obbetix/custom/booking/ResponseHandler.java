package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class ResponseHandler
    extends Handler {
    ResponseHandler(ReservationView owner) {
        super();
        this.owner = owner;
    }

    /**
     * Messages without obj are ignored, except what 3 (no reply: SocketRequestTask sends it without
     * obj). what 2 raises progress by one; what 3 marks the session ready again, ends loading and
     * shows a toast.
     */
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.obj != null || message.what == 3) {
            if (message.what == 2) {
                owner.progressBar.setProgress(1 + owner.progressBar.getProgress());
            } else if (message.what == 3) {
                owner.sessionReady[owner.selectedIndex] = true;
                owner.setLoading(false);
                Toast.makeText(owner.context, "Server not available", Toast.LENGTH_SHORT).show();
            }
            // Every message with obj, whatever its what, is parsed as a code reply; on success the
            // code is stored before the booking is sent.
            if (owner.sessions[owner.selectedIndex].parseCodeResponse((String) message.obj)) {
                Log.d("success", "first code: " + owner.sessions[owner.selectedIndex].getCode());
                owner.sessions[owner.selectedIndex].storeCode(owner.context, owner.sessions[owner.selectedIndex].getCode());
                owner.sendBooking();
            } else {
                Log.d("DevDbgVenue", "not success");
            }
        }
    }

    final ReservationView owner;
}
