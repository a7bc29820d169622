package nl.obbetix.custom.carLocator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;

/**
 * Receives the fixes of a route search. In route mode (the location button) the fix is shown on
 * the map; otherwise (the route button) the directions from the fix to the stored car position
 * open in the maps app.
 */
final class RouteLocationListener implements LocationListener {

	final CarLocator owner;

	RouteLocationListener(CarLocator carLocator) {
		owner = carLocator;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (owner.routeMode) {
			owner.showCurrentLocation(location);
		} else {
			// One fix is enough for the directions, so the search ends here.
			owner.stopLocationUpdates();
			// The car position is kept in microdegrees under "lat" and "lng".
			SharedPreferences preferences = owner.context.getSharedPreferences(
					"carlocator", 0);
			double carLat = preferences.getInt("lat", 0) / 1e6;
			double carLng = preferences.getInt("lng", 0) / 1e6;
			String uri = "http://maps.google.com/maps?saddr=" + location.getLatitude() + ","
					+ location.getLongitude() + "&daddr=" + carLat + "," + carLng;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			owner.context.startActivity(intent);
		}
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
