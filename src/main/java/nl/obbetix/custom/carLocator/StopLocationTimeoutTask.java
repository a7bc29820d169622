/*
 * Scheduled by requestCarLocation to end the location search after its 20 second timeout.
 */
package nl.obbetix.custom.carLocator;

final class StopLocationTimeoutTask implements Runnable {

	final CarLocator owner;

	StopLocationTimeoutTask(CarLocator carLocator) {
		owner = carLocator;
	}

	@Override
	public final void run() {
		owner.stopLocationUpdates();
	}
}
