/*
 * Tests how ObbeTix starts and moves between pages. It builds one menu item and page per unit the
 * server serves, in order, and shows a load-failure dialog that quits when the server is down.
 * Pages are chosen by menu tap, arrows, swipe and BaseEvents. The back key leads to the first
 * page, and both the restart alarm and a push message are handled on the next resume. The touch
 * helpers send MotionEvents straight to views so that the app's own gesture code runs.
 * AppHost.settle comes between gestures so the work each one posts finishes before the next input.
 */
package nl.obbetix.fitland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import com.google.analytics.tracking.android.Tracker;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.BaseEvents;
import nl.obbetix.base.BaseUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private static void touch(View view, int action, float x)
	{
		// Uses the same time for down time and event time, puts y at 10 and uses meta state 0, so
		// only action and x change between calls.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
	}

	private static void tap(View view)
	{
		// A tap is a down and an up at the same x, 5, with no move between them, so it does not
		// count as a swipe.
		touch(view, MotionEvent.ACTION_DOWN, 5);
		touch(view, MotionEvent.ACTION_UP, 5);
	}

	private static int shownPage(ObbeTix app)
	{
		// The displayed child of the contentholder flipper is the page index, which the tests
		// compare with menu indexes.
		return ((ViewFlipper) app.findViewById(R.id.contentholder)).getDisplayedChild();
	}

	@Test
	public void startBuildsOneMenuItemAndPagePerServedUnitInOrder() throws Exception
	{
		ObbeTix app = AppHost.launch();

		List<String> names = new ArrayList<>();
		for (Object unit : app.getUnits()) {
			names.add(((BaseUnit) unit).getName());
		}
		// The order matters: pages and menu items are expected in the order the server serves the
		// units.
		assertEquals(List.of("home", "info", "website", "blog", "nieuws", "facebook", "reserveren", "klantenkaart",
				"fotos", "videos", "contact", "folders", "occasions", "planit", "tweets", "fanpagina"), names);
		assertEquals(names.size(), AppHost.menuSize(app));
		assertEquals(names.size(), ((ViewFlipper) app.findViewById(R.id.contentholder)).getChildCount());
		assertEquals(0, app.getMenuController().getSelectedIndex());
		// The splash hides only after startup work has finished, so the test waits for it.
		AppHost.waitFor(() -> app.findViewById(R.id.splash).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, app.findViewById(R.id.baseContainer).getVisibility());
	}

	@Test
	public void aListTheServerCannotGiveShowsTheLoadFailureDialogWhoseButtonQuits()
	{
		// The server is stopped before the activity is built, so loading the unit list fails and
		// no menu is built.
		StandInServer.stop();
		ObbeTix app = Robolectric.buildActivity(ObbeTix.class).setup().get();
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		assertEquals(AppStrings.loadFailedMessage, shadowOf(dialog).getMessage().toString());
		assertEquals(0, AppHost.menuSize(app));
		// The dialog's positive button finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertTrue(app.isFinishing());
	}

	@Test
	public void menuTapArrowsSwipeAndOtherUnitsSelectThePage() throws Exception
	{
		ObbeTix app = AppHost.launch();
		View left = app.findViewById(R.id.arrow_left);
		View right = app.findViewById(R.id.arrow_right);
		// On the first page the left arrow is invisible, and it shows once a later page is
		// selected.
		assertEquals(View.INVISIBLE, left.getVisibility());

		// The test reaches menu item 4 through the view id 4, so menu item views carry their index
		// as id.
		tap(app.findViewById(4));
		assertEquals(4, shownPage(app));
		// The last entry in Tracker.tracked is the page view, holding the unit's name.
		assertEquals(List.of("view", "nieuws"), Tracker.tracked.get(Tracker.tracked.size() - 1));
		assertEquals(View.VISIBLE, left.getVisibility());

		AppHost.settle();
		// Right moves from page 4 to 5, and two taps on left then go back to 3.
		tap(right);
		assertEquals(5, shownPage(app));
		AppHost.settle();
		tap(left);
		tap(left);
		assertEquals(3, shownPage(app));

		AppHost.settle();
		View content = app.findViewById(R.id.contentholder);
		// A drag from x 300 to 200, which moves left, turns one page forward: from 3 to 4.
		touch(content, MotionEvent.ACTION_DOWN, 300);
		touch(content, MotionEvent.ACTION_MOVE, 250);
		touch(content, MotionEvent.ACTION_UP, 200);
		assertEquals(4, shownPage(app));

		AppHost.settle();
		// A value dispatched through BaseEvents selects both that menu index and that page.
		BaseEvents.dispatchValue(7);
		assertEquals(7, app.getMenuController().getSelectedIndex());
		assertEquals(7, shownPage(app));
	}

	@Test
	public void backGoesToTheFirstItemAndLeavesTheAppThere() throws Exception
	{
		ObbeTix app = AppHost.launch();
		AppHost.show(app, "info");
		assertEquals(1, shownPage(app));

		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, shownPage(app));

		// On the first page back is not consumed and returns false, so the key falls through and
		// leaves the app.
		assertFalse(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, shownPage(app));
	}

	@Test
	public void theAlarmMarksARestartThatTheNextResumePerforms() throws Exception
	{
		// The activity is built directly rather than through AppHost.launch, so the server is
		// started here.
		StandInServer.start();
		ActivityController<ObbeTix> controller = Robolectric.buildActivity(ObbeTix.class).setup();
		ObbeTix app = controller.get();
		AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

		// Firing the scheduled alarm only stores the restartOnResume preference and does not
		// restart anything yet.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		AppHost.settle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("restartOnResume", false));

		// The next resume restarts ObbeTix with FLAG_ACTIVITY_CLEAR_TOP. A second resume starts
		// nothing, because the mark holds for one restart only.
		controller.pause().resume();
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(ObbeTix.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		controller.pause().resume();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aPushMessageShowsOnceOnTheNextResume() throws Exception
	{
		StandInServer.start();
		ActivityController<ObbeTix> controller = Robolectric.buildActivity(ObbeTix.class).setup();
		// as the push service delivers it: to the receiver that the manifest names for the app's package
		controller.get().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("nl.obbetix.fitland").putExtra("message", "Zwembad dicht"));
		// Idling the main looper delivers the broadcast to its receiver.
		shadowOf(Looper.getMainLooper()).idle();

		// The message waits until the next resume, which shows it in an AlertDialog.
		controller.pause().resume();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Zwembad dicht", shadowOf(notice).getMessage().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Clearing the recorded dialogs makes a null afterwards prove that the second resume shows
		// nothing.
		ShadowDialog.reset();
		controller.pause().resume();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
