/*
 * Robolectric tests for the video unit and its player. Most tests launch the app through AppHost,
 * show the unit named "videos", and wait until its ListView holds both rows before reading them.
 * Previews are recognised only by pixel size through Views.shows, and clicks are followed through
 * Views.started, which returns the next intent the activity started. The player tests build
 * VideoViewerActivity directly from an intent carrying only the "videourl" extra. The last test
 * swaps the resources behind an unstarted ObbeTix so the adapter builds its rows from the other
 * layout.
 */
package nl.obbetix.fitland.unit.units;

import static nl.obbetix.fitland.unit.units.Views.RONDLEIDING;
import static nl.obbetix.fitland.unit.units.Views.SPINNING;
import static nl.obbetix.fitland.unit.units.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import nl.obbetix.cb.graphics.video.VideoInfo;
import nl.obbetix.cb.graphics.video.VideoListAdapter;
import nl.obbetix.cb.graphics.videoviewer.VideoViewerActivity;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.xml.unit.VideosUnit;
import nl.obbetix.fitland.xml.unit.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class VideoUnitTest
{
	@Test
	public void tapOnAVideoStartsThePlayerWithItsUrlAndAYoutubeEntryOpensByView() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ListView list = (ListView) Views.views(AppHost.show(app, "videos"), ListView.class).get(0);
		// Rows are read only after both exist, since getChildAt returns null for a row the list
		// has not laid out yet.
		AppHost.waitFor(() -> list.getChildCount() == 2);
		View first = list.getChildAt(0);
		assertEquals("Rondleiding", ((TextView) first.findViewById(R.id.video_title)).getText().toString());
		assertEquals("", ((TextView) first.findViewById(R.id.video_date)).getText().toString()); // the list gives no dates
		// Each preview is matched by the size of its bitmap, for example RONDLEIDING is "160x120",
		// so a row showing another picture or no bitmap fails.
		assertTrue(shows(first.findViewById(R.id.image_view), RONDLEIDING));
		assertTrue(shows(list.getChildAt(1).findViewById(R.id.image_view), SPINNING));

		// The two entries are dispatched differently: the first leads to the app's own player
		// activity, the second to a generic view intent for its URL.
		list.performItemClick(first, 0, 0);
		// Views.started takes the intent off Robolectric's queue of started activities, so the
		// second call below sees only the intent from the second click.
		Intent intent = Views.started(app);
		assertEquals(VideoViewerActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records started activities, so the recorded intent is replayed into a
		// freshly built player to see what it does with the URL.
		Activity player = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
		VideoView video = player.findViewById(R.id.videoview);
		assertEquals("http://127.0.0.1:18080/cms/videos/rondleiding.mp4", shadowOf(video).getVideoURIString());
		assertTrue(video.getKeepScreenOn());

		list.performItemClick(list.getChildAt(1), 1, 1);
		intent = Views.started(app);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://127.0.0.1:18080/cms/videos/spinning.mp4"), intent.getData());
	}

	@Test
	public void aVideoWithoutPreviewLeavesTheNextPreviewOnItsOwnRow() throws Exception
	{
		ObbeTix app = AppHost.launch();
		Video first = (Video) ((VideosUnit) AppHost.unit(app, "videos")).getVideos().get(0);
		// The first video is pointed at a different file before the unit is shown, so its row has
		// no preview to show.
		first.setUrl("http://127.0.0.1:18080/cms/videos/ontbreekt.mp4");
		ListView list = (ListView) Views.views(AppHost.show(app, "videos"), ListView.class).get(0);
		AppHost.waitFor(() -> list.getChildCount() == 2);

		// Each preview must stay at its own position: the second row still shows its own picture,
		// and the first does not take it over.
		assertTrue(shows(list.getChildAt(1).findViewById(R.id.image_view), SPINNING));
		assertFalse(shows(list.getChildAt(0).findViewById(R.id.image_view), SPINNING));
	}

	@Test
	public void thePlayerClosesWhenTheVideoEndsOrCannotPlay()
	{
		// The player needs nothing but the "videourl" extra to start.
		Intent intent = new Intent().putExtra("videourl", "http://127.0.0.1:18080/cms/videos/rondleiding.mp4");
		Activity player = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
		assertFalse(player.isFinishing());
		// The completion callback is fired by hand with a null player; it must finish the activity
		// on its own.
		shadowOf((VideoView) player.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());

		// A fresh activity is needed because the first one is already finishing.
		player = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
		// Returning true tells the VideoView the error was handled, and the player must finish
		// here as well.
		assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoview)).getOnErrorListener().onError(null, 1, -1004));
		assertTrue(player.isFinishing());
	}

	/** With activate_videounit_new off, the rows come from the other layout, with the same title and preview. */
	@Test
	public void theOtherRowLayoutShowsTitleAndPreviewToo()
	{
		// Only created, never set up, so no lifecycle code runs and the activity serves only as a
		// Context for the adapter.
		ObbeTix app = Robolectric.buildActivity(ObbeTix.class).get();
		Resources resources = app.getResources();
		// Only the activate_videounit_new id is answered with "false"; every other text lookup
		// falls through to the real resources.
		Resources switched = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
			@Override
			public CharSequence getText(int id)
			{
				return id == R.bool.activate_videounit_new ? "false" : super.getText(id);
			}
		};
		// Replacing mBase through reflection makes resource lookups that go through the base
		// context see the switched set.
		ReflectionHelpers.setField(ContextWrapper.class, app, "mBase", new ContextWrapper(app.getBaseContext()) {
			@Override
			public Resources getResources()
			{
				return switched;
			}
		});
		VideoInfo info = new VideoInfo();
		info.setTitle("Rondleiding");
		List<VideoInfo> videos = List.of(info);
		Bitmap preview = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		// The adapter takes two parallel lists, infos and bitmaps, paired by index, so the single
		// preview belongs to position 0.
		View row = new VideoListAdapter(app, new ArrayList<>(videos), new ArrayList<>(List.of(preview)))
				.getView(0, null, new ListView(app));
		// This layout uses other view ids than the rows checked above, videoTitle and videoPreview
		// instead of video_title and image_view.
		assertEquals("Rondleiding", ((TextView) row.findViewById(R.id.videoTitle)).getText().toString());
		assertTrue(shows(row.findViewById(R.id.videoPreview), "4x3"));
	}
}
