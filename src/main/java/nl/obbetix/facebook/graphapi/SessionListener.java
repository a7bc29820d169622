package nl.obbetix.facebook.graphapi;

/**
 * Passed to session.a in authorize. Only a() saves the session.
 */
final class SessionListener  implements com.facebook.a.g {

	final FacebookGraphClient connector;

	SessionListener(FacebookGraphClient fc) {
		connector = fc;
	}

	/**
	 * Dispatches start before saving; the other three callbacks only dispatch stop.
	 */
	@Override
	public final void a() {
		CallbackRegistry.dispatchStart();
		SessionStore.save(FacebookGraphClient.session, connector.context);
	}

	@Override
	public final void b() {
		CallbackRegistry.dispatchStop();
	}

	@Override
	public final void a(com.facebook.a.d exception) {
		// The message is read but not reported anywhere.
		exception.getMessage();
		CallbackRegistry.dispatchStop();
	}

	@Override
	public final void a(com.facebook.a.i app) {
		app.getMessage();
		CallbackRegistry.dispatchStop();
	}
}
