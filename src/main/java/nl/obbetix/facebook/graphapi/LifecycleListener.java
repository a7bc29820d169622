/*
 * Pair of callbacks that CallbackRegistry.dispatchStart and dispatchStop invoke on each registered
 * listener.
 */
package nl.obbetix.facebook.graphapi;

public interface LifecycleListener {
	public void onStart();
	public void onStop();
}
