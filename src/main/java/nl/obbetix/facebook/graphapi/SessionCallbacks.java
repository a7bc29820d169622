/*
 * Lifecycle hook registered by FacebookGraphClient: its start callback saves the shared session
 * with the client's context, and its stop callback does nothing.
 */
package nl.obbetix.facebook.graphapi;

final class SessionCallbacks implements LifecycleListener, CallbackMarker {
        final FacebookGraphClient connector;

        SessionCallbacks(FacebookGraphClient fc) {
                connector = fc;
        }
        
        @Override
        public final void onStart() {
        	SessionStore.save(FacebookGraphClient.session, connector.context);
        }
        
        @Override
        public final void onStop() {}

}
