/*
 * Shows a map with a car marker and searches for the device location. Each search first cancels
 * any running one, then registers one listener on both the GPS and the network provider. It also
 * schedules a task on a shared background scheduler that unregisters both listeners after 20
 * seconds. CarLocationListener and RouteLocationListener receive the fixes, and
 * showCurrentLocation and setCarLocation turn a location into a marker overlay. setCarLocation
 * also stores the car position under the same "carlocator" preference keys that CarLocatorOverlay
 * writes when the marker is dropped.
 */
package nl.obbetix.custom.carLocator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import nl.obbetix.R;
import nl.obbetix.base.Constants;

public class CarLocator extends LinearLayout {

	private MapView mapView;
	protected CarLocatorOverlay carOverlay;
	/**
	 * The inflated layout root, passed to every CarLocatorOverlay so it can find the drag marker
	 * view inside it.
	 */
	private RelativeLayout overlayLayout = null;

	// Marker overlay for the current location
	private CarLocatorOverlay routeOverlay = null;
	/**
	 * The MapView's own overlay list, so adding or removing entries here changes what the map
	 * draws.
	 */
	List overlays;
	Location currentLocation;
	Context context;
	protected MapController mapController;

	// initial views
	public CarLocator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.car_locator, null);
		this.addView(view);
		// The cast requires the root of the car_locator layout to be a RelativeLayout.
		overlayLayout = (RelativeLayout) view;

		mapView = (MapView) view.findViewById(R.id.map_view);
		overlays = mapView.getOverlays();
		Drawable drawable = this.context.getResources().getDrawable(
				R.drawable.car_marker);
		carOverlay = new CarLocatorOverlay(drawable, this.context,
				overlayLayout, mapView);
		ImageView setLocation = (ImageView) view.findViewById(R.id.set_location);

		setLocation.setOnClickListener(new SetLocationClickListener(this));
		mapController = mapView.getController();

		ImageView routeButton = (ImageView) view.findViewById(R.id.route_button);
		routeButton.setOnClickListener(new RouteClickListener(this));

		ImageView locationButton = (ImageView) view.findViewById(R.id.location_button);
		locationButton.setOnClickListener(new LocationButtonListener(this));

	}

	// Handles interrupting current route/car location search
	final void stopLocationUpdates() {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Both listeners are removed whichever search is running, so this one call ends either
		// kind of search.
		locationManager.removeUpdates(routeLocationListener);
		locationManager.removeUpdates(locationListener);
	}

	// Starts a location search outside route mode
	public final void requestCarLocation() {
		// Cancelling first means a new search replaces a running one instead of stacking a second
		// registration.
		stopLocationUpdates();
		routeMode = false;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		String providerName = locationManager.getBestProvider(criteria, false);
		Location lastKnownLocation = locationManager
				.getLastKnownLocation(providerName);
		Toast.makeText(context, Constants.searchingLocation, Toast.LENGTH_SHORT).show();
		// Updates come at most every 100 ms and after 1 m of movement, from both providers into
		// the same listener, so the first fix from either provider reaches it.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				100, 1, locationListener);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 100, 1,
				locationListener);
		StopLocationTimeoutTask stopLocationTimeoutTask = new StopLocationTimeoutTask(
				this);
		// After 20 seconds the timeout task unregisters both listeners whether or not a fix
		// arrived.
		scheduler.schedule(stopLocationTimeoutTask, 20, TimeUnit.SECONDS);
	}

	/**
	 * Instance field initializers run right after super(context, attrs) and before the rest of the
	 * constructor body, so this listener exists before any button can start a search.
	 */
	private final LocationListener locationListener = new CarLocationListener(this);

	/**
	 * Static, so every CarLocator shares this single thread, and the stop tasks run on it rather
	 * than on the UI thread.
	 */
	private static final ScheduledExecutorService scheduler = Executors
			.newSingleThreadScheduledExecutor();

	
	// Centers the map on the location and marks it
	public final void showCurrentLocation(Location loc) {
		currentLocation = loc;
		stopLocationUpdates();
		// GeoPoint takes microdegrees: latitude 52.5 becomes 52500000, and the int cast drops
		// anything beyond six decimals.
		GeoPoint point = new GeoPoint((int) (loc.getLatitude() * 1e6),
				(int) (loc.getLongitude() * 1e6));
		mapController.animateTo(point);
		// Only the previous current-location overlay is removed, so at most one such overlay from
		// this view stays on the map, next to the car overlay.
		if (routeOverlay != null) {
			if (overlays != null) {
				overlays.remove(routeOverlay);
			}
		}
		Drawable drawable = context.getResources().getDrawable(R.drawable.location_marker);
		GeoPoint geopoint = new GeoPoint((int) (loc.getLatitude() * 1e6),
				(int) (loc.getLongitude() * 1e6));
		routeOverlay = new CarLocatorOverlay(drawable, context, overlayLayout,
				mapView);
		CarOverlayItem overlayitem = new CarOverlayItem(
				geopoint, Constants.locationTitle, Constants.locationSnippet);
		routeOverlay.addItem(overlayitem);
		overlays.add(routeOverlay);
		stopLocationUpdates();
	}

	/**
	 * Holds the routeSearch value of the last route search; requestCarLocation always resets it to
	 * false.
	 */
	boolean routeMode = false;
	/**
	 * Works like requestCarLocation, but uses routeLocationListener and StopLocationTask and
	 * records routeSearch.
	 */
	public final void requestRouteLocation(boolean routeSearch) {
		stopLocationUpdates();
		Log.d("rotue", "search for route is: " + routeSearch);
		routeMode = routeSearch;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		String providerName = locationManager.getBestProvider(criteria, false);
		Location lastKnownLocation = locationManager
				.getLastKnownLocation(providerName);
		Toast.makeText(context, Constants.searchingLocation, Toast.LENGTH_SHORT).show();
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				100, 1, routeLocationListener);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 100, 1,
				routeLocationListener);
		StopLocationTask stopLocationTask = new StopLocationTask(this);
		// The route search ends through its own stop task, also after 20 seconds.
		scheduler.schedule(stopLocationTask, 20, TimeUnit.SECONDS);
	}

	private final LocationListener routeLocationListener = new RouteLocationListener(this);

	// Stores the location as the car position and shows it
	protected final void setCarLocation(Location loc) {
		GeoPoint geopoint = new GeoPoint((int) (loc.getLatitude() * 1e6),
				(int) (loc.getLongitude() * 1e6));
		SharedPreferences preferences = context.getSharedPreferences(
				"carlocator", Context.MODE_PRIVATE);
		final Editor editor = preferences.edit();
		// Clearing first leaves the car overlay with exactly one item, the new position.
		carOverlay.clearItems();
		// Stored as microdegree ints under "lat" and "lng", the same keys CarLocatorOverlay writes
		// after a drag. commit writes them synchronously before returning.
		editor.putInt("lat", geopoint.getLatitudeE6());
		editor.putInt("lng", geopoint.getLongitudeE6());
		editor.commit();
		CarOverlayItem carOverlayItem = new CarOverlayItem(geopoint);
		carOverlay.addItem(carOverlayItem);
		// Clearing the whole overlay list also drops any current-location overlay, so only the car
		// marker remains.
		overlays.clear();
		overlays.add(carOverlay);
		mapController = mapView.getController();
		// The zoom is set before animating, so the map ends centred on the car at level 18.
		mapController.setZoom(18);
		mapController.animateTo(geopoint);
	}
}
