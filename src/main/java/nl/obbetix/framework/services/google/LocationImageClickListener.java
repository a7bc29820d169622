/*
 * Starts a location search on the owning map activity when the image is tapped, without setting
 * route mode.
 */
package nl.obbetix.framework.services.google;

import android.view.View;

final class LocationImageClickListener implements View.OnClickListener {
    final GoogleMapActivity activity;
    LocationImageClickListener(GoogleMapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.startLocationUpdates();
    }
}
