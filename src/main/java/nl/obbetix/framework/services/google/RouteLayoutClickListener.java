package nl.obbetix.framework.services.google;

import android.view.View;

final class RouteLayoutClickListener implements View.OnClickListener {
    final GoogleMapActivity activity;
    RouteLayoutClickListener(GoogleMapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The next fix moves the user marker and opens the route from there to the destination.
        this.activity.startRouting();
    }
}
