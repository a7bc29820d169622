/*
 * Opens ImageShowActivity the way the app does, from a tap on a gallery thumbnail. It then checks
 * the flipper's index, the title and the shown image for previous/next, the slideshow, the share
 * button and a pause. open sets controller and viewer for the helpers, so every test calls it
 * first. shows waits until the current view displays the expected image before it checks index and
 * title.
 */
package nl.obbetix.cb.graphics.photoviewer;

import static nl.obbetix.fitland.unit.units.Views.FITNESS;
import static nl.obbetix.fitland.unit.units.Views.SAUNA;
import static nl.obbetix.fitland.unit.units.Views.ZWEMBAD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.Tracker;

import java.time.Duration;
import java.util.Arrays;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.unit.units.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest
{
	private ActivityController<ImageShowActivity> controller;
	private ImageShowActivity viewer;

	@Test
	public void previousAndNextWrapAroundAndASecondSwitchWithinHalfASecondIsIgnored() throws Exception
	{
		// There are three images. From index 0, previous wraps to 2, and a next straight after it
		// falls inside half a second and is ignored. After AppHost.settle, next wraps to 0.
		open(0, ZWEMBAD);
		click(R.id.previous_button);
		shows(2, "Sauna", SAUNA);
		click(R.id.next_button);
		shows(2, "Sauna", SAUNA);
		AppHost.settle();
		click(R.id.next_button);
		shows(0, "Zwembad", ZWEMBAD);
	}

	@Test
	public void theSlideshowShowsTheNextImageEverySixSecondsUntilStopped() throws Exception
	{
		open(1, FITNESS);
		View button = viewer.findViewById(R.id.slideshow_button);
		click(R.id.slideshow_button);
		assertTrue(viewer.getFlipper().isFlipping());
		assertEquals(R.drawable.slideshow_pause, shadowOf(button.getBackground()).getCreatedFromResId());
		// Each six seconds of looper time moves the flipper one image: 1 to 2, then 2 wraps to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		shows(2, "Sauna", SAUNA);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		shows(0, "Zwembad", ZWEMBAD);

		click(R.id.slideshow_button);
		assertFalse(viewer.getFlipper().isFlipping());
		assertEquals(R.drawable.slideshow_play, shadowOf(button.getBackground()).getCreatedFromResId());
		// Twelve seconds would be two steps if the flipper still ran, so staying at 0 shows the
		// slideshow stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		shows(0, "Zwembad", ZWEMBAD);
	}

	@Test
	public void theShareButtonShowsWhenEnabledAndReportsTheShare() throws Exception
	{
		open(2, SAUNA);
		View share = viewer.findViewById(R.id.facebook_button);
		// The share button is visible only while the facebook_share_enabled bool is true. A click
		// must record a share event with Tracker.
		assertTrue(viewer.getResources().getBoolean(R.bool.facebook_share_enabled));
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		assertTrue(Tracker.tracked.contains(Arrays.asList("event", "share", "photo_share", "facebook")));
	}

	@Test
	public void afterAPauseTheImageIsStillShown() throws Exception
	{
		open(1, FITNESS);
		// A pause and resume must keep the same index and image, not reset to the first.
		controller.pause().resume();
		shows(1, "Fitnesszaal", FITNESS);
	}

	/** From the app's start: the gallery, a tap on thumbnail n, and the viewer showing its image. */
	private void open(int index, String size) throws Exception
	{
		ObbeTix app = AppHost.launch();
		// The index picks the nth ImageView of the gallery, and the viewer is then built from the
		// intent Views.started returns for the app.
		Views.views(AppHost.show(app, "fotos"), android.widget.ImageView.class).get(index).performClick();
		controller = Robolectric.buildActivity(ImageShowActivity.class, Views.started(app)).setup();
		viewer = controller.get();
		// The window manager shows the window (Robolectric's legacy graphics leave it hidden), which the slideshow waits for.
		ReflectionHelpers.callInstanceMethod(viewer.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		// The test waits for the image of the given size before tapping it and settling.
		AppHost.waitFor(() -> Views.shows(viewer.getFlipper().getCurrentView(), size));
		Views.tap(viewer.getFlipper().getCurrentView());
		AppHost.settle();
	}

	private void click(int button)
	{
		viewer.findViewById(button).performClick();
	}

	private void shows(int index, String title, String size)
	{
		AppHost.waitFor(() -> Views.shows(viewer.getFlipper().getCurrentView(), size));
		assertEquals(index, viewer.getFlipper().getCurrentIndex());
		assertEquals(title, ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
	}
}
