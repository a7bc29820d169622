/*
 * Checks the rules the feed unit relies on, through FeedFragment's static state and the Graph
 * part. These rules are the relative time text, the like map saved across process restarts, and
 * the handling of Graph errors 3501 and 2500. Each test starts from FeedHost.freshProcess. The
 * like tests open the feed, click the like button of a given row, and wait for likedPostIds to
 * change before checking the post's likers on the Graph.
 */
package nl.obbetix.facebook.graphapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import com.facebook.android.SignInActivity;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.GraphPart;

/** The rules the feed unit rests on: relative times, the like map on disk, Graph errors. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest
{
	@Before
	public void freshProcess() throws Exception
	{
		FeedHost.freshProcess();
	}

	private static String ago(long minutes)
	{
		return RelativeTimeFormatter.formatRelativeTime(System.currentTimeMillis() - minutes * 60000);
	}

	@Test
	public void relativeTimesCountFromAnHourLaterThanTheReadTime()
	{
		// The instance is created with the application before any of the static format calls
		// below.
		RelativeTimeFormatter.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("zojuist", ago(30));
		// Each result is an hour less than the offset: 95 minutes back reads as 35 minutes, 130
		// minutes as one hour (70 minutes), and 300 minutes as 4 hours.
		assertEquals("35 minuten geleden", ago(95));
		assertEquals("een uur geleden", ago(130));
		assertEquals("4 uur geleden", ago(300));
		assertEquals("3 dagen geleden", ago(3 * 1440 + 60));
		assertEquals("vorige week", ago(10 * 1440));
		assertEquals("2 weken geleden", ago(20 * 1440));
		assertEquals("3 weken geleden", ago(24 * 1440));
		assertEquals("vorige maand", ago(40 * 1440));
		assertEquals("3 maanden geleden", ago(100 * 1440));

		Calendar read = Calendar.getInstance();
		// substring(0, 19) keeps 2014-05-01T10:15:00 and drops the +0000 zone, and the calendar
		// then reads 10 o'clock in May in the local zone.
		read.setTime(DateParser.parseDate("2014-05-01T10:15:00+0000".substring(0, 19)));
		assertEquals(10, read.get(Calendar.HOUR_OF_DAY));
		assertEquals(Calendar.MAY, read.get(Calendar.MONTH));
		assertNull(DateParser.parseDate("gisteren"));
	}

	@Test
	public void aLikeIsKeptAcrossStartsAndCanBeUndoneThen() throws Exception
	{
		String post = FeedUnitTest.PAGE + "1026";
		ObbeTix app = AppHost.launch();
		GraphPart graph = GraphPart.running();
		TextView like = FeedHost.row(FeedHost.openFeed(app), 4).findViewById(R.id.feedLikeButton);
		assertEquals("Vind ik leuk", like.getText().toString());
		like.performClick();
		AppHost.waitFor(() -> FeedFragment.likedPostIds.containsKey(post));
		assertTrue(graph.likers(post).contains(graph.signInUser()));

		// After the static fields are reset and the app is launched again, the liked state has to
		// come from what was saved, so the button offers to undo the like.
		FeedHost.freshProcess();
		ObbeTix again = AppHost.launch();
		TextView unlike = FeedHost.row(FeedHost.openFeed(again), 4).findViewById(R.id.feedLikeButton);
		assertEquals("Vind ik niet meer leuk", unlike.getText().toString());
		unlike.performClick();
		AppHost.waitFor(() -> !FeedFragment.likedPostIds.containsKey(post));
		assertFalse(graph.likers(post).contains(graph.signInUser()));
	}

	@Test
	public void aLinkLikedBeforeGetsGraphError3501AndIsUnlikedByTheLikeThatTheMessageNames() throws Exception
	{
		String post = FeedUnitTest.PAGE + "1028";
		ObbeTix app = AppHost.launch();
		GraphPart graph = GraphPart.running();
		TextView like = FeedHost.row(FeedHost.openFeed(app), 2).findViewById(R.id.feedLikeButton);
		like.performClick();
		AppHost.waitFor(() -> FeedFragment.likedPostIds.containsKey(post));
		Object likeId = FeedFragment.likedPostIds.get(post);
		// the app forgets its likes (a new install); the Graph still holds this one
		FeedFragment.likedPostIds.clear();
		FeedFragment.saveLikedPostIds(FeedFragment.likedPostIds);

		like.performClick();
		AppHost.waitFor(() -> FeedFragment.likedPostIds.containsKey(post));
		// The second like gets error 3501 from the Graph, yet the map records the same like id as
		// the first time, the one the error names.
		assertEquals(likeId, FeedFragment.likedPostIds.get(post));
		like.performClick();
		AppHost.waitFor(() -> !FeedFragment.likedPostIds.containsKey(post));
		assertFalse(graph.likers(post).contains(graph.signInUser()));
	}

	@Test
	public void aLikeWithTheAppsOwnTokenGetsGraphError2500AndStartsTheSignIn() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ListView list = FeedHost.openFeed(app);
		String userToken = FacebookGraphClient.getSession().getAccessToken();
		// the token of login_as_an_app: good for reading the page, not for acting as a user
		FeedFragment.getClient().requestAccessToken();
		// The session token now differs from the user's token, which confirms that the swap took
		// effect.
		assertFalse(userToken.equals(FacebookGraphClient.getSession().getAccessToken()));

		FeedHost.row(list, 2).findViewById(R.id.feedLikeButton).performClick();
		AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
		assertEquals(SignInActivity.class.getName(),
				shadowOf(app).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The refused like leaves no entry in the map and no like on the Graph.
		assertTrue(FeedFragment.likedPostIds.isEmpty());
		assertFalse(GraphPart.running().likers(FeedUnitTest.PAGE + "1028").contains(GraphPart.running().signInUser()));
	}
}
