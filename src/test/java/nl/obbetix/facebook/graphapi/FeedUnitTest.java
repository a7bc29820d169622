/*
 * Runs the feed unit from app launch against the Graph part of the server StandInServer runs,
 * through FeedHost and AppHost. Each test opens the feed, then works its rows, the post page,
 * dialogs and started activities. It checks what the screen shows and what GraphPart has recorded.
 * Paging is tested by selecting the end of a list and waiting until FeedFragment's static lists
 * feedItems or friendItems grow. Since the tests read these static fields and likedPostIds
 * directly, every test first calls FeedHost.freshProcess. Background loads are awaited with
 * AppHost.waitFor or AppHost.settle before anything is asserted.
 */
package nl.obbetix.facebook.graphapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import com.facebook.android.SignInActivity;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.GraphPart;
import standin.StandInServer;

/** The feed unit from the app's start, against the Graph part of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedUnitTest
{
	/**
	 * Prefix of the feed's post ids: an id is PAGE plus a number, as PAGE + "1028" for the post in
	 * row 2 or PAGE + "1001" for the last item of the second page.
	 */
	static final String PAGE = "300000000000001_";

	@Before
	public void freshProcess() throws Exception
	{
		// Runs before every test, because the test reads static fields of FeedFragment and the
		// Graph session, and these would otherwise carry over from the test before.
		FeedHost.freshProcess();
	}

	@Test
	public void logInAndSeeTheFeedWithTheNextPageAtItsEnd() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "facebook");
		// Before logging in, the facebook page shows only this prompt in login_text.
		assertEquals("Log in met Facebook om de berichten van Fitland te zien.",
				((TextView) page.findViewById(R.id.login_text)).getText().toString());

		// FeedHost.logIn returns the feed list once the first page has loaded, and that page holds
		// 25 posts.
		ListView list = FeedHost.logIn(app, page);
		assertEquals(25, list.getAdapter().getCount());
		String screen = AppHost.describe(app);
		assertTrue(screen, screen.contains("\nVanavond om 20:00 een extra spinningles! Wie doet er mee?\n2 vind-ik-leuks, 3 reacties"));
		// the photo post has 30 comments: its first 25 come along, the total from the summary
		assertTrue(screen, screen.contains("4 vind-ik-leuks, 30 reacties"));
		// A post that someone else wrote on the page gets a sender label made of the writer's
		// name, a U+25B6 arrow and the page name.
		assertEquals("Mark Jansen \u25b6 Fitland",
				((TextView) FeedHost.row(list, 3).findViewById(R.id.feedSender)).getText().toString());

		// Selecting index 24, the last of the 25 loaded posts, brings the end of the list into
		// view, and that fetches the next page. It adds 5 posts, for 25 + 5 = 30.
		list.setSelection(24);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 30);
		// Index 29 is the last post of the second page, so that page was appended after the first
		// and did not replace it.
		assertEquals(PAGE + "1001", FeedFragment.feedItems.getJSONObject(29).getString("id"));
	}

	@Test
	public void openAPostAndPageItsComments() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		// Clicking row 1 opens that post's page in the same view flipper, and settle lets its
		// comments load.
		list.performItemClick(FeedHost.row(list, 1), 1, 0);
		AppHost.settle();

		// The list's grandparent holds both the feed and the post page, so the post's views can be
		// found from it.
		ViewGroup page = (ViewGroup) list.getParent().getParent();
		ListView comments = page.findViewById(R.id.comments_list);
		assertEquals("Onze nieuwe kettlebells zijn binnen. Kom ze proberen!",
				((TextView) page.findViewById(R.id.post_message)).getText().toString());
		// The (?s) flag lets .* run across lines. A comment shows as its author, one non-empty
		// line, then its text.
		assertTrue(AppHost.describe(app).matches("(?s).*\nMark Jansen\n[^\n]+\nMooi!\n.*"));
		// Header views are subtracted so that only comment rows are counted, and the first page of
		// comments brings 25.
		assertEquals(25, comments.getAdapter().getCount() - comments.getHeaderViewsCount());

		// Selecting position 25 reaches the end of the loaded comments and fetches the next page,
		// so the count goes from 25 to 30.
		comments.setSelection(25);
		AppHost.waitFor(() -> comments.getAdapter().getCount() - comments.getHeaderViewsCount() == 30);
		assertEquals("Dit wordt de laatste reactie.", FeedFragment.friendItems.getJSONObject(29).getString("message"));
		// the last page has no next link, which ends the paging
		View feed = list;
		// Walks up the parents until it reaches the FeedFragment view, because nextPageUrl is a
		// field of that instance.
		while (!(feed instanceof FeedFragment)) {
			feed = (View) feed.getParent();
		}
		assertNull(((FeedFragment) feed).nextPageUrl);

		// Back on a post page is consumed, with true, and flips back to the view that holds the
		// feed list.
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(list.getParent(), ((android.widget.ViewFlipper) page.findViewById(R.id.view_flipper)).getCurrentView());
	}

	@Test
	public void likeThenUnlikeAPost() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		list.performItemClick(FeedHost.row(list, 2), 2, 0);
		AppHost.settle();
		TextView like = ((View) list.getParent().getParent()).findViewById(R.id.like_label);
		// GraphPart.running gives the running Graph part, whose likers of a post are compared with
		// the signed-in user.
		GraphPart graph = GraphPart.running();
		String post = PAGE + "1028";

		assertEquals("Vind ik leuk", like.getText().toString());
		like.performClick();
		// The like request finishes in the background, so the test waits on the static
		// likedPostIds map before it reads the label.
		AppHost.waitFor(() -> FeedFragment.likedPostIds.containsKey(post));
		assertEquals("Je vindt dit bericht leuk.", like.getText().toString());
		assertTrue(graph.likers(post).contains(graph.signInUser()));

		// A second click on a post that is already liked sends an unlike, which removes the id
		// from likedPostIds and the user from the post's likers.
		like.performClick();
		AppHost.waitFor(() -> !FeedFragment.likedPostIds.containsKey(post));
		assertEquals("Je vindt dit bericht niet meer leuk.", like.getText().toString());
		assertFalse(graph.likers(post).contains(graph.signInUser()));
	}

	@Test
	public void theLinkDialogOpensTheLink() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		// Clicking a link title does not open the link at once. It first shows an AlertDialog that
		// asks for confirmation.
		FeedHost.row(list, 2).findViewById(R.id.feedLinkTitle).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Wil je deze link openen?", shadowOf(dialog).getMessage().toString());

		// In this dialog the negative button is the one that opens the link.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work the click posted, so the ACTION_VIEW start is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.fitland.example/lesrooster", view.getDataString());
	}

	@Test
	public void aPictureOpensFullScreen() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		View picture = FeedHost.row(list, 1).findViewById(R.id.feedPicture);
		// The picture stays hidden until its image has loaded, so the click waits for it to become
		// visible.
		AppHost.waitFor(() -> picture.getVisibility() == View.VISIBLE);
		picture.performClick();

		Intent started = shadowOf(app).getNextStartedActivity();
		// The started intent carries the photo's id as its "id" extra.
		assertEquals("400000000000001", started.getStringExtra("id"));
		// Robolectric records started activities but does not launch them, so the screen is built
		// here from the recorded intent.
		Activity screen = Robolectric.buildActivity(FacebookShowPicture.class, started).setup().get();
		ImageView image = screen.findViewById(nl.obbetix.R.id.picture_image);
		// The full-screen image arrives at its width of 320 pixels, and the progress view is
		// hidden once it has loaded.
		assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, screen.findViewById(nl.obbetix.R.id.load_progress).getVisibility());
	}

	@Test
	public void reShareAPostWithAMessage() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		FeedHost.row(list, 2).findViewById(R.id.feedShareButton).performClick();
		// The share screen is built from the recorded intent in the same way as the picture
		// screen.
		Activity share = Robolectric.buildActivity(FacebookShareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The preview shows the link's name, its domain and a "via" line.
		assertTrue(AppHost.describe(share).contains("Lesrooster voorjaar\nwww.fitland.example\nvia Fitland"));

		((EditText) share.findViewById(nl.obbetix.R.id.message_input)).setText("Kijk, het nieuwe rooster!");
		share.findViewById(nl.obbetix.R.id.share_button).performClick();
		// Pressing share finishes the activity at once, while the post reaches the server later.
		// So the test waits until the user's newest post carries the typed message.
		assertTrue(share.isFinishing());
		GraphPart graph = GraphPart.running();
		AppHost.waitFor(() -> graph.newestPost(graph.signInUser()) != null
				&& "Kijk, het nieuwe rooster!".equals(graph.newestPost(graph.signInUser()).get("message")));
		Map<String, Object> post = graph.newestPost(graph.signInUser());
		// The new post keeps the link, name and caption of the post it shares, with the typed text
		// as its message.
		assertEquals("http://www.fitland.example/lesrooster", post.get("link"));
		assertEquals("Lesrooster voorjaar", post.get("name"));
		assertEquals("Het nieuwe lesrooster staat online.", post.get("caption"));
	}

	@Test
	public void aPostOpenedAfterTheTokenExpiredShowsNoCommentsOfTheOneBefore() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		// Opening post 1 and going back first means a comment list has already been filled for
		// another post.
		list.performItemClick(FeedHost.row(list, 1), 1, 0);
		AppHost.settle();
		app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		View post = FeedHost.row(list, 2);
		// the token runs out while the feed is shown
		FacebookGraphClient.getSession().setAccessExpiresIn("-1");

		// With the session expired, opening row 2 must show zero comments, none of the earlier
		// post's. It must also start SignInActivity for a result.
		list.performItemClick(post, 2, 0);
		AppHost.settle();
		ListView comments = ((View) list.getParent().getParent()).findViewById(R.id.comments_list);
		assertEquals(0, comments.getAdapter().getCount() - comments.getHeaderViewsCount());
		assertEquals(SignInActivity.class.getName(),
				shadowOf(app).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void tinyPicturesGrowToFitInTheFeedAndInTheirPost() throws Exception
	{
		// status 1020 has a 6x8 picture under its post id, photo 1019 an 8x6 one under its object_id
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		ViewGroup page = (ViewGroup) list.getParent().getParent();
		// Each pair is a row position and the drawn size expected both in the feed row and on that
		// post's page.
		for (String[] row : new String[][] { { "10", "86x103" }, { "11", "103x86" } }) {
			int position = Integer.parseInt(row[0]);
			ImageView picture = FeedHost.row(list, position).findViewById(R.id.feedPicture);
			AppHost.waitFor(() -> picture.getVisibility() == View.VISIBLE);
			assertEquals(row[1], size(picture));
			list.performItemClick(FeedHost.row(list, position), position, 0);
			AppHost.settle();
			assertEquals(row[1], size(page.findViewById(R.id.post_picture)));
			// Back returns to the feed before the next row is clicked.
			assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		}
	}

	@Test
	public void aVeryWideLinkThumbnailShowsAsAStrip() throws Exception
	{
		// link 1022 has a 600x20 thumbnail
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		ImageView thumbnail = FeedHost.row(list, 8).findViewById(R.id.feedLinkThumbnail);
		AppHost.waitFor(() -> thumbnail.getVisibility() == View.VISIBLE);
		// The same strip size is expected in the feed row and, after the click, in the post page's
		// link_thumbnail.
		assertEquals("140x1", size(thumbnail));
		list.performItemClick(FeedHost.row(list, 8), 8, 0);
		AppHost.settle();
		assertEquals("140x1", size(((View) list.getParent().getParent()).findViewById(R.id.link_thumbnail)));
	}

	@Test
	public void aPictureThatFailedToLoadLoadsWhenItsRowIsShownAgain() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		// With the server stopped, the picture for row 11 fails to load while that row is shown.
		StandInServer.stop();
		FeedHost.row(list, 11);
		AppHost.settle();
		StandInServer.start();
		// Row 0 is asked for between the two visits to row 11, so the second visit shows row 11
		// again after the server has been restarted.
		FeedHost.row(list, 0);
		ImageView picture = FeedHost.row(list, 11).findViewById(R.id.feedPicture);
		AppHost.waitFor(() -> picture.getVisibility() == View.VISIBLE);
	}

	private static String size(ImageView image)
	{
		// Reads the size of the bitmap actually drawn. A drawable that is not a BitmapDrawable
		// makes the cast throw, and a missing one gives a NullPointerException.
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		return shown.getWidth() + "x" + shown.getHeight();
	}
}
