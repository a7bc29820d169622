// Stand-in for com.facebook.android.AsyncFacebookRunner (old Facebook Android SDK, not served):
// runs a Graph request of the session on a new thread and reports to the listener from that
// thread.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	private final Facebook session;

	public AsyncFacebookRunner(Facebook session) {
		this.session = session;
	}

	/** Returns at once. */
	public void request(final String graphPath, final Bundle params, final String httpMethod,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(session.request(graphPath, params, httpMethod));
				} catch (FileNotFoundException ex) {
					listener.onFileNotFoundException(ex);
				} catch (MalformedURLException ex) {
					listener.onMalformedURLException(ex);
				} catch (IOException ex) {
					listener.onIOException(ex);
				}
			}
		}.start();
	}

	/** Called from the runner's thread. */
	public interface RequestListener {

		/** The response body. */
		void onComplete(String response);

		void onFileNotFoundException(FileNotFoundException e);

		void onIOException(IOException e);

		void onMalformedURLException(MalformedURLException e);
	}
}
