package nl.obbetix.facebook.graphapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ThreadPoolExecutor;

import com.facebook.android.SignInActivity;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.AppHost;

/** What the Facebook tests share: a fresh process, the sign-in, the feed screen. */
public final class FeedHost
{
	private FeedHost()
	{
	}

	/** Robolectric keeps static fields between tests: give them the values a new process has. */
	public static void freshProcess() throws ReflectiveOperationException
	{
		// Image and feed tasks of an earlier test still finish on their old state first
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		while ((tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
			AppHost.settle();
		}
		AppHost.settle();
		FeedFragment.feedItems = null;
		FeedFragment.friendItems = null;
		FeedFragment.likedPostIds = new HashMap();
		FeedFragment.isLoading = false;
		for (String name : new String[] { "lifecycleListeners", "observers" }) {
			Field f = CallbackRegistry.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, new LinkedList());
		}
	}

	/** Runs the sign-in screen that the app started for result and hands its result back to ObbeTix. */
	public static void signIn(ObbeTix app)
	{
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
		Activity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
		shadowOf(app).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
	}

	/** Selects the facebook unit, logs in from its login screen and waits for the feed list. */
	public static ListView openFeed(ObbeTix app)
	{
		return logIn(app, AppHost.show(app, "facebook"));
	}

	/** Logs in from the login screen on the facebook unit's page and waits for the feed list. */
	public static ListView logIn(ObbeTix app, ViewGroup page)
	{
		page.findViewById(R.id.login_button).performClick();
		signIn(app);
		AppHost.waitFor(() -> page.findViewById(R.id.feed_list) != null);
		ListView list = page.findViewById(R.id.feed_list);
		AppHost.waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	/** The row of the feed list at the position, scrolled into view. */
	public static View row(ListView list, int position)
	{
		list.setSelection(position);
		AppHost.waitFor(() -> list.getFirstVisiblePosition() == position && list.getChildCount() > 0);
		return list.getChildAt(0);
	}
}
