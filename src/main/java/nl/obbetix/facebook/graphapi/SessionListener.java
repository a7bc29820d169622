/*
 * Receives the outcome of session.authorize. Success first dispatches start to the callbacks in
 * CallbackRegistry and then saves the session with the client's context. Cancel, dialog errors and
 * Facebook errors each dispatch stop instead.
 */
package nl.obbetix.facebook.graphapi;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Passed to session.authorize. Only onComplete saves the session.
 */
final class SessionListener  implements Facebook.DialogListener {

	final FacebookGraphClient connector;

	SessionListener(FacebookGraphClient fc) {
		connector = fc;
	}

	@Override
	public final void onComplete(Bundle values) {
		CallbackRegistry.dispatchStart();
		SessionStore.save(FacebookGraphClient.session, connector.context);
	}

	@Override
	public final void onCancel() {
		CallbackRegistry.dispatchStop();
	}

	@Override
	public final void onError(DialogError exception) {
		exception.getMessage();
		CallbackRegistry.dispatchStop();
	}

	@Override
	public final void onFacebookError(FacebookError exception) {
		exception.getMessage();
		CallbackRegistry.dispatchStop();
	}
}
