package nl.obbetix.fitland.functions;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Push messages (Cloud to Device Messaging) for the app. Listening means: the device is registered
 * with the push service under the sender id, and reported to the app's server at url, which
 * sends the messages. The choice is remembered in the preferences, so it survives a restart.
 */
public final class CloudToPhone {

	static final String ACTION_REGISTER = "register";
	static final String ACTION_UNREGISTER = "unregister";

	private final Context context;
	private final String senderId;
	private final String url;
	private final Intent intent;
	private final String appName;
	private final SharedPreferences preferences;

	/**
	 * @param senderId the account the push messages are sent from
	 * @param url where the registration is reported, a full address
	 * @param intent identifies the app to the push service
	 * @param appName the app's name at the server
	 */
	public CloudToPhone(Context context, String senderId, String url, Intent intent, String appName) {
		this.context = context;
		this.senderId = senderId;
		this.url = url;
		this.intent = intent;
		this.appName = appName;
		this.preferences = context.getSharedPreferences("cloudToPhone" + appName, Context.MODE_PRIVATE);
	}

	/**
	 * Renews the registration when listening was chosen before; otherwise does nothing.
	 */
	public final void init() {
		if (isListening()) {
			register();
		}
	}

	public final boolean isListening() {
		return preferences.getBoolean("listening", false);
	}

	public final void startListening() {
		preferences.edit().putBoolean("listening", true).commit();
		register();
	}

	public final void stopListening() {
		preferences.edit().putBoolean("listening", false).commit();
		unregister();
	}

	/**
	 * The answer to the first-run question: true starts listening, false stops it.
	 */
	public final void setEnabled(boolean enabled) {
		if (enabled) {
			startListening();
		} else {
			stopListening();
		}
	}

	/**
	 * This installation's id at the server, made once and then kept.
	 */
	final String getDeviceId() {
		String deviceId = preferences.getString("deviceId", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			preferences.edit().putString("deviceId", deviceId).commit();
		}
		return deviceId;
	}

	private void register() {
		final Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.putExtra("sender", senderId);
		sendToPushService(registrationIntent);
		report(ACTION_REGISTER);
	}

	private void unregister() {
		sendToPushService(new Intent("com.google.android.c2dm.intent.UNREGISTER"));
		report(ACTION_UNREGISTER);
	}

	/**
	 * Hands the request to the push service of the device, when there is one; the server report
	 * does not depend on it.
	 */
	private void sendToPushService(Intent request) {
		try {
			request.putExtra("app", PendingIntent.getBroadcast(context, 0, intent, 0));
			context.startService(request);
		} catch (RuntimeException e) {
			Log.d("ObbeTix", "CloudToPhone no push service " + e);
		}
	}

	/**
	 * Posts the registration change to the server in the background.
	 */
	private void report(String action) {
		new RegistrationReport(url, appName, senderId, getDeviceId(), action).start();
	}
}
