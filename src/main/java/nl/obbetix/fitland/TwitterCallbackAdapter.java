/*
 * Passes each Twitter message to the activity, which shows it from the UI thread.
 */
package nl.obbetix.fitland;

import nl.obbetix.twitter.TwitterCallback;

final class TwitterCallbackAdapter implements TwitterCallback { // Forwards Twitter messages to the app
	final ObbeTix app;
	
	TwitterCallbackAdapter(ObbeTix app) {
		this.app = app;
	}
	
	@Override
	public final void onMessage(String message) {
		app.showMessage(message);
		
	}
}
