/*
 * Tests the car-locator control hosted in a bare Robolectric activity. GPS fixes are fed in
 * through the shadow location manager, and the tests check the stored car position, the map
 * overlays, the route intent and dragging the car marker. Each step clicks a button and then
 * delivers one fix, so that fix answers the search the click started. The main looper is idled
 * after each step so posted work has run before the asserts. Positions are compared in
 * microdegrees, the integer form used by GeoPoint and by the "carlocator" preferences.
 */
package nl.obbetix.custom.carLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.List;

import nl.obbetix.R;
import nl.obbetix.base.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarLocatorTest
{
	private Activity host;
	private CarLocator locator;
	private MapView map;
	private ShadowLocationManager locations;

	/** The control as a layout holds it: built with its (Context, AttributeSet) constructor. */
	@Before
	public void inflate()
	{
		// setup() takes the activity through create, start and resume, so it can host the control
		// as its content view.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		locator = new CarLocator(host, Robolectric.buildAttributeSet().build());
		host.setContentView(locator);
		// Idling runs whatever the control posted while being attached, before the tests query the
		// map or the location manager.
		shadowOf(Looper.getMainLooper()).idle();
		map = locator.findViewById(R.id.map_view);
		// The shadow's simulateLocation hands a fix to the listeners registered on the real
		// LocationManager.
		locations = shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * The click comes first so that the search it starts is already listening when the fix
	 * arrives. The final idle lets the toasts, overlays and intents that the fix triggers take
	 * effect.
	 */
	private void click(int id, double lat, double lng)
	{
		locator.findViewById(id).performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		locations.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Mode 0 is private mode; the control keeps the car position here as microdegree ints under
	 * "lat" and "lng".
	 */
	private SharedPreferences carPrefs()
	{
		return host.getSharedPreferences("carlocator", 0);
	}

	/**
	 * Down time and event time are both now; the last argument is meta state 0.
	 */
	private void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void carIsSetThenRoutedTo()
	{
		click(R.id.set_location, 52.5, 4.25);

		assertEquals(Constants.searchingLocation, ShadowToast.getTextOfLatestToast());
		// 52.5 degrees is stored as 52.5 × 1e6 = 52500000, and 4.25 as 4250000.
		assertEquals(52500000, carPrefs().getInt("lat", 0));
		assertEquals(4250000, carPrefs().getInt("lng", 0));
		assertEquals(List.of(locator.carOverlay), map.getOverlays());

		click(R.id.route_button, 52.25, 4.5);

		Intent route = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The fix just delivered becomes saddr and the stored car becomes daddr, both written as
		// plain decimal degrees.
		assertEquals("http://maps.google.com/maps?saddr=52.25,4.5&daddr=52.5,4.25", route.getDataString());
	}

	@Test
	public void myLocationIsShownAndTheCarIsDraggedToANewPlace()
	{
		click(R.id.set_location, 52.5, 4.25);
		// A fix 0.0005 degrees from the car adds a second overlay after the car's and centres the
		// map on it.
		click(R.id.location_button, 52.5005, 4.2505);

		assertEquals(2, map.getOverlays().size());
		assertSame(locator.carOverlay, map.getOverlays().get(0));
		// The delta of 1 absorbs rounding: 52.5005 × 1e6 = 52500500.
		assertEquals(52500500, locator.currentLocation.getLatitude() * 1e6, 1);
		Point centre = map.getProjection().toPixels(new GeoPoint(52500500, 4250500), null);
		assertEquals(map.getWidth() / 2.0, centre.x, 1);
		assertEquals(map.getHeight() / 2.0, centre.y, 1);

		Point car = map.getProjection().toPixels(new GeoPoint(52500000, 4250000), null);
		// The press lands 5 px above the car's projected point, moves 20 px right and up, and is
		// released 40 px right and 45 px up from that point.
		touch(MotionEvent.ACTION_DOWN, car.x, car.y - 5);
		touch(MotionEvent.ACTION_MOVE, car.x + 20, car.y - 25);
		touch(MotionEvent.ACTION_UP, car.x + 40, car.y - 45);

		// The expected place is the release pixel projected back to a GeoPoint, so the check holds
		// at any zoom level.
		GeoPoint dropped = map.getProjection().fromPixels(car.x + 40, car.y - 45);
		assertEquals(dropped.getLatitudeE6(), carPrefs().getInt("lat", 0));
		assertEquals(dropped.getLongitudeE6(), carPrefs().getInt("lng", 0));
		// The drag moves the single car item rather than adding one.
		assertEquals(1, locator.carOverlay.size());
		assertEquals(dropped.getLatitudeE6(), locator.carOverlay.createItem(0).getPoint().getLatitudeE6());
	}

	@Test
	public void theDragMarkerFollowsTheFingerOnEveryDrag()
	{
		click(R.id.set_location, 52.5, 4.25);
		View marker = locator.findViewById(R.id.drag_marker);

		// Two rounds, so the second drag starts wherever the first one dropped the car; its pixel
		// position is projected afresh each time.
		for (int drag = 0; drag < 2; drag++) {
			Point car = map.getProjection().toPixels(locator.carOverlay.createItem(0).getPoint(), null);
			touch(MotionEvent.ACTION_DOWN, car.x, car.y - 5);
			touch(MotionEvent.ACTION_MOVE, car.x + 20, car.y - 25);
			assertEquals(View.VISIBLE, marker.getVisibility());
			touch(MotionEvent.ACTION_UP, car.x + 40, car.y - 45);
			assertEquals(View.GONE, marker.getVisibility());
		}
	}

	@Test
	public void aNewSearchEndsTheEarlierOneAndSettingTheCarDropsMyLocation()
	{
		click(R.id.location_button, 52.5005, 4.2505);
		// The second search replaces the first, so only one my-location overlay remains.
		click(R.id.location_button, 52.6, 4.3);
		assertEquals(1, map.getOverlays().size());

		// The route search is left without a fix: setting the car takes the next one.
		locator.findViewById(R.id.route_button).performClick();
		click(R.id.set_location, 52.5, 4.25);

		// No route intent was started, so the fix went to setting the car and not to the route
		// search.
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals(52500000, carPrefs().getInt("lat", 0));
		assertEquals(List.of(locator.carOverlay), map.getOverlays());
	}
}
