package nl.obbetix.fitland.functions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Takes the messages that the push service delivers once CloudToPhone has registered the device.
 * It only stores the text as the one-shot notice, and ObbeTix.onResume shows it.
 */
public final class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("showTheNotificationString", intent.getStringExtra("message"))
				.putBoolean("showTheNotification", true).commit();
	}
}
