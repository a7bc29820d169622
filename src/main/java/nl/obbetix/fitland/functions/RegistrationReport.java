package nl.obbetix.fitland.functions;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports one push registration change to the server: a form POST with app, sender, device and
 * action ("register" or "unregister"). A failed report is only logged; the next start of the
 * contact unit reports a registration again.
 */
final class RegistrationReport extends Thread {

	private final String url;
	private final String appName;
	private final String senderId;
	private final String deviceId;
	private final String action;

	RegistrationReport(String url, String appName, String senderId, String deviceId, String action) {
		this.url = url;
		this.appName = appName;
		this.senderId = senderId;
		this.deviceId = deviceId;
		this.action = action;
	}

	/**
	 * The form body, e.g. app=fitland&sender=fitland-push&device=...&action=register.
	 */
	final String formBody() throws IOException {
		return "app=" + URLEncoder.encode(appName, "UTF-8")
				+ "&sender=" + URLEncoder.encode(senderId, "UTF-8")
				+ "&device=" + URLEncoder.encode(deviceId, "UTF-8")
				+ "&action=" + URLEncoder.encode(action, "UTF-8");
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		try {
			final byte[] body = formBody().getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setFixedLengthStreamingMode(body.length);
			final OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			final int status = connection.getResponseCode();
			final InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				in.close();
			}
			Log.d("ObbeTix", "CloudToPhone " + action + " reported: " + status);
		} catch (IOException e) {
			Log.d("ObbeTix", "CloudToPhone " + action + " not reported " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
