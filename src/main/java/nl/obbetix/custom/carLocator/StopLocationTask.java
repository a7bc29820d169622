/*
 * Scheduled by requestRouteLocation; ends the location search when it runs.
 */
package nl.obbetix.custom.carLocator;

final class StopLocationTask implements Runnable {

	final CarLocator owner;

	StopLocationTask(CarLocator cl) {
		owner = cl;
	}

	@Override
	public final void run() {
		owner.stopLocationUpdates();
	}
}
