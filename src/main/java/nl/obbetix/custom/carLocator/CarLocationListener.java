package nl.obbetix.custom.carLocator;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the fixes of a car location search; each fix becomes the stored car position until the
 * search is stopped.
 */
final class CarLocationListener implements LocationListener {

	final CarLocator owner;

	CarLocationListener(CarLocator carLocator) {
		owner = carLocator;
	}

	@Override
	public final void onLocationChanged(Location location) {
		owner.setCarLocation(location);
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
