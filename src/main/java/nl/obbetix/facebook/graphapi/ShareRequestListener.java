/*
 * Receives the feed post reply off the main thread and posts it to the client's handler as a
 * ShareResponseRunnable.
 */
package nl.obbetix.facebook.graphapi;

public final class ShareRequestListener extends RequestErrorLogger {

	final FacebookGraphClient connector;

	public ShareRequestListener(FacebookGraphClient fc) {
		connector = fc;
	}

	@Override
	public final void onComplete(String response) {
		connector.handler.post(new ShareResponseRunnable(this, response));
	}

}
