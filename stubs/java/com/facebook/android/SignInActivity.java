// Stand-in for the Facebook app's sign-in screen, which the old SDK's authorize starts for result
// (single sign-on). It signs in at once through the Graph server's OAuth dialog
// (<GRAPH_BASE_URL>dialog/oauth with the intent's "client_id" and "scope"), which redirects to
// fbconnect://success#access_token=..&expires_in=..; those values are the result's extras. A
// refused sign-in gives RESULT_CANCELED with an "error" extra.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SignInActivity extends Activity {

	static final String REDIRECT_URI = "fbconnect://success";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		try {
			String scope = getIntent().getStringExtra("scope");
			URL url = new URL(Facebook.graphBaseUrl() + "dialog/oauth?type=user_agent&client_id="
					+ URLEncoder.encode(String.valueOf(getIntent().getStringExtra("client_id")), "UTF-8")
					+ "&scope=" + URLEncoder.encode(scope != null ? scope : "", "UTF-8")
					+ "&redirect_uri=" + URLEncoder.encode(REDIRECT_URI, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setInstanceFollowRedirects(false);
			int status = conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			conn.disconnect();
			if (location == null || !location.startsWith(REDIRECT_URI + "#")) {
				throw new IOException("sign-in refused (HTTP " + status + ")");
			}
			for (String pair : location.substring(REDIRECT_URI.length() + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.putExtra(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			setResult(RESULT_OK, result);
		} catch (IOException ex) {
			result.putExtra("error", ex.getMessage());
			setResult(RESULT_CANCELED, result);
		}
		finish();
	}
}
