/*
 * Handles the reply to the categories request that LoadMessageHandler starts. Only a message with
 * what 1 and a non-null string is used. It reaches the ReservationView through LoadMessageHandler
 * and ConnectivityClickListener, and it works on the session at selectedIndex.
 */
package nl.obbetix.custom.booking;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
final class CategoriesMessageHandler extends Handler {

    final LoadMessageHandler owner;

    CategoriesMessageHandler(LoadMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.obj != null) {
            if (msg.what == 1) {
                if (msg.obj != null) {
                    // A null parse result skips storing, but loadAllCategories below still runs in
                    // both cases.
                    ArrayList collections = owner.owner.activity.sessions[owner.owner.activity.selectedIndex].
                            parseCategories((String) msg.obj);
                    Log.d("lol", "collections " + msg.obj);
                    if (collections != null) {
                        Log.d("DevDebug", "handleCategories:" + owner.owner.activity.selectedIndex);
                        owner.owner.activity.sessions[owner.owner.activity.selectedIndex].storeCategories(collections);
                    }
                    Log.d("DevDebug", "finish");
                    // Runs after the categories are stored, so the listing sees the new data when
                    // the parse succeeded.
                    ReservationView.loadAllCategories(owner.owner.activity);
                }
            }
        }
    }
}
