/*
 * Receives the like POST reply off the main thread and posts it to the client's handler as a
 * LikeResponseRunnable.
 */
package nl.obbetix.facebook.graphapi;

public final class LikeRequestListener extends RequestErrorLogger {
	
	final FacebookGraphClient connector;
	
	public LikeRequestListener(FacebookGraphClient fc) {
		connector = fc;
	}

	@Override
	public final void onComplete(String response) {
		connector.handler.post(new LikeResponseRunnable(this, response));
	}

}
