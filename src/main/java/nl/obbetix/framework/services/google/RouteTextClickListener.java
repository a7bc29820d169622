package nl.obbetix.framework.services.google;

import android.view.View;

final class RouteTextClickListener implements View.OnClickListener {
    final GoogleMapActivity activity;
    RouteTextClickListener(GoogleMapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The next fix moves the user marker and opens the route from there to the destination.
        this.activity.startRouting();
    }
}
