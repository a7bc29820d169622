/*
 * Receives location fixes for GoogleMapActivity and passes each one to updateLocation, which marks
 * the position and stops further updates. While the activity is in route mode, it also opens a
 * directions view from that fix to the destination.
 */
package nl.obbetix.framework.services.google;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

final class LocationUpdateListener implements LocationListener {
    final GoogleMapActivity activity;
    
    LocationUpdateListener(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        // Set here as well as in updateLocation so that the route URI below reads this fix.
        this.activity.lastLocation = location;
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        Log.d("location", "new loc " + lat + " " + lng);
        // routeMode ends with the route view it opens, so a later location search only moves
        // the marker.
        if (this.activity.routeMode) {
            Log.d("location", "route");
            this.activity.routeMode = false;
            this.activity.updateLocation(location);
            // The start is the fix's numeric coordinates and the destination is the raw lat and
            // lng extra strings, for example saddr=1.5,2.5&daddr=3.0,4.0.
            final String uri = "http://maps.google.com/maps?saddr=" + this.activity.lastLocation.getLatitude() + "," + this.activity.lastLocation.getLongitude() + "&daddr=" + this.activity.routeIntent.getStringExtra("lat") + "," + this.activity.routeIntent.getStringExtra("lng");
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            activity.startActivity(intent);
        } else {
            this.activity.updateLocation(location);
        }
    }

    @Override
    public final void onProviderDisabled(final String provider) { }

    /**
     * Provider status changes are ignored, so a provider that is turned off simply delivers no
     * fix.
     */
    @Override
    public final void onProviderEnabled(final String provider) { }

    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras) { }
}
