/*
 * Keeps process-wide static lists of LifecycleListener and CallbackMarker objects. dispatchStart
 * and dispatchStop call onStart or onStop on each lifecycle listener, in the order they were
 * added.
 */
package nl.obbetix.facebook.graphapi;

import java.util.Iterator;
import java.util.LinkedList;

public final class CallbackRegistry {
	/**
	 * These are plain LinkedLists with no locking. A listener added twice is called twice. Adding
	 * a listener from inside onStart or onStop while a dispatch runs makes the fail-fast iterator
	 * throw ConcurrentModificationException.
	 */
	private static LinkedList lifecycleListeners = new LinkedList();
	private static LinkedList observers = new LinkedList();
	
	public static void dispatchStart() {
		for (Iterator iter = lifecycleListeners.iterator(); iter.hasNext();) {
			LifecycleListener lifecycle = (LifecycleListener) iter.next();
			lifecycle.onStart();
		}
	}
	
	public static void addLifecycleListener(LifecycleListener listener) {
		lifecycleListeners.add(listener);
	}

	public static void addObserver(CallbackMarker observer) {
		observers.add(observer);
	}
	
	public static void dispatchStop() {
		for (Iterator iter = lifecycleListeners.iterator(); iter.hasNext();) {
			LifecycleListener lifecycle = (LifecycleListener) iter.next();
			lifecycle.onStop();
		}
	}
}
