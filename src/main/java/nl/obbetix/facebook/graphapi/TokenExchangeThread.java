/*
 * Trades the session's current access token for a new one on a background thread started by
 * FacebookGraphClient.extendAccessToken. The reply body is split on '=' to get the token and the
 * expiry. Both are set on the shared session, which is then saved with the client's context. Each
 * caught failure is printed and leaves the session as it was, and nothing reports the outcome back
 * to the caller.
 */
package nl.obbetix.facebook.graphapi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import nl.obbetix.base.AppStrings;

final class TokenExchangeThread extends Thread {
	
	final FacebookGraphClient connector;
	
	TokenExchangeThread(FacebookGraphClient fc) {
		connector = fc;
	}
	
	@Override
	public final void run() {
		HttpURLConnection connection = null;
		try {
			// The query carries the current token from the session, the app id from the session
			// and appSecret from the client.
			URL url = new URL(AppStrings.graphBaseUrl+"oauth/access_token?grant_type=fb_exchange_token&client_id="+FacebookGraphClient.session.getAppId()+"&client_secret="+connector.appSecret+"&fb_exchange_token="+FacebookGraphClient.session.getAccessToken());
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + " FacebookAndroidSDK");
			String reply = FacebookGraphClient.readStream(connection.getInputStream());
			// For "access_token=ABC&expires=5183999" the split gives ["access_token",
			// "ABC&expires", "5183999"], so the token is "ABC" and expireDate is "5183999". A body
			// with fewer than two '=' (such as a JSON reply) leaves the session as it is.
			String[] responseArray = reply.split("=");
			String accessToken = responseArray[1].split("&")[0];
			String expireDate = responseArray[2];
			FacebookGraphClient.session.setAccessToken(accessToken);
			FacebookGraphClient.session.setAccessExpiresIn(expireDate);
			// Saving happens on this background thread, not on the handler's thread.
			SessionStore.save(FacebookGraphClient.session, connector.context);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// getInputStream throws FileNotFoundException for some HTTP error statuses. The error
			// body is read and dropped here, and readStream closes that stream.
			try {
				FacebookGraphClient.readStream(connection.getErrorStream());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
}
