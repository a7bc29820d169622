/*
 * Receives the progress and result messages of the session request that ConnectivityClickListener
 * starts. Code 1 carries the response string, which is stored on the session at selectedIndex
 * before a categories request is sent to CategoriesMessageHandler. Code 2 moves the progress bar
 * one step. Code 3 restores the session to ready, ends loading and shows a toast. All codes work
 * on the ReservationView through the owner field.
 */
package nl.obbetix.custom.booking;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import nl.obbetix.custom.booking.task.SocketRequestTask;

@SuppressLint("HandlerLeak")
final class LoadMessageHandler extends Handler {

    final ConnectivityClickListener owner;

    LoadMessageHandler(ConnectivityClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes other than 1, 2 and 3 are ignored.
        if(msg.what == 1) {
            if(msg.obj != null) {
                String response = (String) msg.obj;
                // The category request is sent only if getResponse returns a value after
                // setResponse, so a null response stops the chain here.
                owner.activity.sessions[owner.activity.selectedIndex].setResponse(response);
                if (owner.activity.sessions[owner.activity.selectedIndex].getResponse() != null) {
                    try {
                        @SuppressLint("HandlerLeak") CategoriesMessageHandler categoryListener = new CategoriesMessageHandler(this);

                        // Requests the categories with "0" and the session id; the reply comes to
                        // categoryListener, so this does not wait for it.
                        new SocketRequestTask(categoryListener, owner.activity.sessions[owner.activity.selectedIndex].getHost(),
                                owner.activity.sessions[owner.activity.selectedIndex].getPort(),
                                owner.activity.sessions[owner.activity.selectedIndex].
                                buildCategoriesRequest("0", owner.activity.sessions[owner.activity.selectedIndex].getSessionId())).execute();
                        Log.d("DevDebug", "here231 " + Process.getThreadPriority(Process.myTid()));

                    } catch (Exception e) {
                        // Errors from starting the category request are only logged.
                        Log.e("DevDebug", "error:" + e);
                    }
                }

            }
        } else if(msg.what == 2) {
            // Each code 2 message adds one to the current progress, which
            // ConnectivityClickListener set to 1 at the start.
            owner.activity.progressBar.setProgress(owner.activity.progressBar.getProgress() + 1);
        } else if(msg.what == 3) {
            // This reverses the not-ready mark set before the request, so the next click can try
            // the load again.
            owner.activity.sessionReady[owner.activity.selectedIndex] = true;
            owner.activity.setLoading(false);

            Toast.makeText(ReservationView.context, "Server not available", Toast.LENGTH_SHORT).show();
        }
    }
}
