/*
 * Shows a map centred on a destination passed in the starting intent and, on request, marks the
 * user's current position or opens a route to it. onCreate reads the lat, lng, title and snippet
 * extras, places a destination marker and keeps the map's overlay list, which updateLocation later
 * edits. The click listeners call startLocationUpdates or startRouting, and startRouting sets
 * routeMode before it registers for fixes. Each fix reaches updateLocation through
 * LocationUpdateListener, which also opens a route view while routeMode is set. updateLocation
 * depends on onCreate having run first, because it uses the overlay list stored there.
 */
package nl.obbetix.framework.services.google;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.text.DecimalFormat;
import java.util.List;

import nl.obbetix.base.AppStrings;
import nl.obbetix.fitland.R;

public class GoogleMapActivity extends MapActivity {
    /**
     * The map view's own overlay list, so adding or removing a marker overlay here changes what
     * the map draws.
     */
    private List overlays;
    private MarkerOverlay destinationOverlay;
    private OverlayItem destinationItem;
    /**
     * Null until the first fix; updateLocation removes the old one before adding a new one, so at
     * most one user marker is on the map.
     */
    private MarkerOverlay userLocationOverlay = null;
    /**
     * One listener serves both provider registrations, so a single removeUpdates call with it
     * cancels both.
     */
    private final LocationListener locationListener = new LocationUpdateListener(this);
    /**
     * Package-private so LocationUpdateListener can read and write these fields directly.
     */
    Location lastLocation;
    Intent routeIntent;
    boolean routeMode = false;

    /**
     * Uses DecimalFormat with the given pattern; with "####.####", 52.370216 gives "52.3702", with
     * at most four decimals and no padded zeros.
     */
    private static String formatCoordinate(final String format, final double value) {
        final DecimalFormat numberFormat = new DecimalFormat(format);

        return numberFormat.format(value);
    }

    private void showStatus(final String status) {
        ((TextView) this.findViewById(R.id.maps_notify_textview)).setText(status);
    }

    public final void startRouting() {
        this.routeMode = true;
        startLocationUpdates();
    }

    public final void updateLocation(final Location location) {
        this.lastLocation = location;
        final LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Updates stop after the first fix that is delivered, so a later position needs another
        // startLocationUpdates call.
        locationManager.removeUpdates(locationListener);

        if (userLocationOverlay != null) {
            overlays.remove(userLocationOverlay);
        }

        final Drawable drawable = this.getResources().getDrawable(R.drawable.base_maps_user_location);
        // GeoPoint takes microdegrees, so 52.370216 becomes 52370216; the int cast drops any
        // digits past the sixth decimal.
        final GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
        userLocationOverlay = new MarkerOverlay(drawable, this);
        final OverlayItem overlay = new OverlayItem(point, AppStrings.userLocationTitle, AppStrings.userLocationSnippet);
        userLocationOverlay.addOverlay(overlay);
        overlays.add(userLocationOverlay);

        // Replaces the searching text that startLocationUpdates put in the status view.
        showStatus("Location: Lat " + formatCoordinate("####.####", location.getLatitude()) + " , Lng "
                + formatCoordinate("####.####", location.getLongitude()));
    }

    public final void startLocationUpdates() {
        final LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        
        this.showStatus(AppStrings.searchingLocationText);
        // The same listener is registered twice, once with the provider the criteria pick and once
        // with GPS, and each asks for fixes every 100 ms or 1 m; enabledOnly is false, so the
        // picked provider may be a disabled one.
        locationManager.requestLocationUpdates(locationManager.getBestProvider(criteria, false), 100L, 1, locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 1, locationListener);
    }

    /**
     * Tells MapActivity that this map draws no route.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.base_maps_activity);
        
        ((LinearLayout) findViewById(R.id.maps_location_layout)).setOnClickListener(new LocationLayoutClickListener(this));
        ((LinearLayout) findViewById(R.id.maps_route_layout)).setOnClickListener(new RouteLayoutClickListener(this));
        
        ImageView locationImage = (ImageView) findViewById(R.id.maps_location_imageview);
        locationImage.setContentDescription(AppStrings.locationDescription);
        locationImage.setOnClickListener(new LocationImageClickListener(this));
        ImageView routeImage = (ImageView) findViewById(R.id.maps_route_imageview);
        routeImage.setContentDescription(AppStrings.routeDescription);
        routeImage.setOnClickListener(new RouteImageClickListener(this));
        
        TextView locationText = (TextView) findViewById(R.id.maps_location_textview);
        locationText.setContentDescription(AppStrings.locationDescription);
        locationText.setOnClickListener(new LocationTextClickListener(this));
        TextView routeText = (TextView) findViewById(R.id.maps_route_textview);
        routeText.setContentDescription(AppStrings.routeDescription);
        routeText.setOnClickListener(new RouteTextClickListener(this));

        final MapView mapView = (MapView) findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);

        // get the overlay elements
        overlays = mapView.getOverlays();

        final Drawable drawable = this.getResources().getDrawable(R.drawable.base_maps_overlay_marker);
        this.destinationOverlay = new MarkerOverlay(drawable, this);
        
        // get the intent which originated this instance
        // it's used to display a specific coordinate
        this.routeIntent = getIntent();

        // The intent must carry lat and lng as decimal strings, because parseDouble throws on a
        // missing or non-numeric extra.
        final int lat = (int) (Double.parseDouble(this.routeIntent.getStringExtra("lat")) * 1E6);
        final int lng = (int) (Double.parseDouble(this.routeIntent.getStringExtra("lng")) * 1E6);

        final GeoPoint point = new GeoPoint(lat, lng);

        // Now use our GeoPoint to create a new OverlayItem that can be added to MapOverlay
        this.destinationItem = new OverlayItem(point, this.routeIntent.getStringExtra("title"), this.routeIntent
                .getStringExtra("snippet"));
        this.destinationOverlay.addOverlay(destinationItem);
        // The destination overlay goes in first, and updateLocation only removes the user overlay,
        // so the destination marker stays on the map.
        this.overlays.add(this.destinationOverlay);

        // center map on the given coordinate
        final MapController controller = mapView.getController();
        controller.setZoom(15);
        controller.animateTo(point);
    }
}
