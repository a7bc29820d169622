package nl.obbetix.framework.services.google;

import android.view.View;

final class LocationTextClickListener implements View.OnClickListener {
    final GoogleMapActivity activity;
    LocationTextClickListener(GoogleMapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The next fix moves the user marker, and then the listener is removed.
        this.activity.startLocationUpdates();
    }
}
