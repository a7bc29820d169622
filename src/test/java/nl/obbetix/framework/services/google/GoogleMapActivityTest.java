/*
 * Robolectric tests for GoogleMapActivity as opened from the contact unit. The @Before method
 * launches the app, taps the map image on the contact page, builds the map activity from the
 * intent that tap starts, and enables the GPS provider on the shadow LocationManager; the fields
 * it sets are fresh for each test. Overlay 0 holds the destination marker and overlay 1 the user's
 * marker once a fix arrives. A fix is fed in with simulateLocation and followed by AppHost.settle,
 * so the activity's reactions have run before anything is asserted.
 */
package nl.obbetix.framework.services.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.functions.SelfLoadingImageView;
import nl.obbetix.fitland.unit.units.ContactUnitTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest
{
	private GoogleMapActivity map;
	private MapView mapView;
	private ShadowLocationManager locations;

	/**
	 * A single-pointer event with equal down and event times; callers pair ACTION_DOWN and
	 * ACTION_UP at the same spot to make a click.
	 */
	private static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static Location fix(double lat, double lng)
	{
		// Uses the GPS provider, the one enabled in setup, so the activity accepts the simulated
		// fix.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		return fix;
	}

	/** A tap on the contact card's map opens the map screen. */
	@Before
	public void openMapFromTheContactCard() throws Exception
	{
		ObbeTix app = AppHost.launch();
		// The first SelfLoadingImageView on the contact page is the map picture that opens this
		// screen.
		SelfLoadingImageView image = ContactUnitTest.views(AppHost.show(app, "contact"), SelfLoadingImageView.class).get(0);
		touch(image, MotionEvent.ACTION_DOWN, 5, 5);
		touch(image, MotionEvent.ACTION_UP, 5, 5);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(GoogleMapActivity.class.getName(), intent.getComponent().getClassName());
		map = Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
		mapView = map.findViewById(R.id.mapview);
		locations = shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE));
		// Without an enabled provider the simulated fixes in the tests would not reach the
		// activity.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void mapShowsTheDestinationMarkerWhichTellsNameAndPhone()
	{
		// Coordinates are stored in millionths of a degree: 52.3702 becomes 52370200.
		OverlayItem destination = ((MarkerOverlay) mapView.getOverlays().get(0)).createItem(0);
		assertEquals(52370200, destination.getPoint().getLatitudeE6());
		assertEquals(4895200, destination.getPoint().getLongitudeE6());

		// the map is centred on the destination: its marker stands just above the middle
		int x = mapView.getWidth() / 2;
		// Two pixels above the centre lands on the marker rather than on the point it marks.
		int y = mapView.getHeight() / 2 - 2;
		touch(mapView, MotionEvent.ACTION_DOWN, x, y);
		touch(mapView, MotionEvent.ACTION_UP, x, y);
		// A tap on the destination marker opens an AlertDialog with the place's name as title and
		// its phone number as message.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Fitland Centrum", shadowOf(dialog).getTitle());
		assertEquals("0201234567", shadowOf(dialog).getMessage());
	}

	@Test
	public void myLocationPutsTheUserMarkerAndStatusText()
	{
		TextView status = map.findViewById(R.id.maps_notify_textview);
		map.findViewById(R.id.maps_location_layout).performClick();
		// Before any fix arrives, the status text shows the searching message.
		assertEquals(nl.obbetix.base.AppStrings.searchingLocationText, status.getText().toString());

		locations.simulateLocation(fix(52.36, 4.9));
		AppHost.settle();

		// The status shows the fix's degrees as plain double text, e.g. 52.36 and 4.9.
		assertEquals("Location: Lat 52.36 , Lng 4.9", status.getText().toString());
		OverlayItem me = ((MarkerOverlay) mapView.getOverlays().get(1)).createItem(0);
		// 52.36 degrees times a million gives 52360000.
		assertEquals(52360000, me.getPoint().getLatitudeE6());
	}

	@Test
	public void routeOpensTheDirectionsFromTheFixToTheDestination()
	{
		map.findViewById(R.id.maps_route_layout).performClick();
		locations.simulateLocation(fix(52.36, 4.9));
		AppHost.settle();

		// A route request waits for a fix, then opens directions with the fix as saddr and the
		// destination, 52370200 millionths, i.e. 52.3702, as daddr.
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("http://maps.google.com/maps?saddr=52.36,4.9&daddr=52.3702,4.8952", route.getDataString());
	}

	@Test
	public void afterARouteMyLocationOnlyMovesTheMarker()
	{
		map.findViewById(R.id.maps_route_layout).performClick();
		locations.simulateLocation(fix(52.36, 4.9));
		AppHost.settle();
		// The route intent is taken off the queue so the later assertNull sees only intents
		// started after it.
		shadowOf(map).getNextStartedActivity();

		map.findViewById(R.id.maps_location_layout).performClick();
		locations.simulateLocation(fix(52.35, 4.91));
		AppHost.settle();

		// The second fix only updates the status and marker; no second route is started.
		assertNull(shadowOf(map).getNextStartedActivity());
		assertEquals("Location: Lat 52.35 , Lng 4.91", ((TextView) map.findViewById(R.id.maps_notify_textview)).getText().toString());
	}
}
