/*
 * Receives a broadcast and keeps its ImageURL string extra, the same key CameraActivity puts on
 * its close broadcast, then logs it.
 */
package nl.obbetix.base.controls.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActionReceiver extends BroadcastReceiver
{
    private String imageUrl = "";

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        imageUrl = intent.getStringExtra("ImageURL");
        Log.d("camera", "action received" + imageUrl);
    }

}
