// Stand-in for com.facebook.android.AsyncFacebookRunner (old Facebook Android SDK, obfuscated as
// com.facebook.a.a_2 in the app's build): runs a Graph request of the session on a new thread and
// reports to the listener from that thread.
package com.facebook.a;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class a_2 {

	private final e session;

	public a_2(e session) {
		this.session = session;
	}

	/** request(graphPath, params, httpMethod, listener). Returns at once. */
	public void a(final String graphPath, final Bundle params, final String httpMethod,
			final c_2 listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onResponse(session.a(graphPath, params, httpMethod));
				} catch (FileNotFoundException ex) {
					listener.a(ex);
				} catch (MalformedURLException ex) {
					listener.a(ex);
				} catch (IOException ex) {
					listener.a(ex);
				}
			}
		}.start();
	}
}
