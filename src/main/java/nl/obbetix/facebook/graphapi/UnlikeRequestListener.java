/*
 * Receives the DELETE reply off the main thread and posts it to the client's handler as an
 * UnlikeResponseRunnable.
 */
package nl.obbetix.facebook.graphapi;

public final class UnlikeRequestListener extends RequestErrorLogger {

	final FacebookGraphClient connector;

	public UnlikeRequestListener(FacebookGraphClient likeConnector) {
		connector = likeConnector;
	}

	@Override
	public final void onComplete(String response) {
		connector.handler.post(new UnlikeResponseRunnable(this, response));
	}

}
