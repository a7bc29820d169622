/*
 * Checks the Facebook share button as the app uses it, either found on the contact page and
 * clicked or created directly and given its texts. Each test clears the static state first. The
 * sign-in that the button starts for result is completed through FeedHost.signIn before the test
 * looks for the post in the Graph part's data. newestPostWith polls until the sign-in user's
 * newest post matches, so posts that are created asynchronously are awaited.
 */
package nl.obbetix.facebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import nl.obbetix.facebook.graphapi.FeedHost;
import nl.obbetix.fitland.ObbeTix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.GraphPart;

/** The Facebook share button, as the contact, deal and camera overlay screens use it. */
@RunWith(RobolectricTestRunner.class)
public class FacebookButtonTest
{
	@Before
	public void freshProcess() throws Exception
	{
		FeedHost.freshProcess();
	}

	/**
	 * Searches depth-first in child order and returns the first FacebookButton found, or null; the
	 * loop condition stops at once for a view that is not a ViewGroup.
	 */
	private static FacebookButton find(View view)
	{
		if (view instanceof FacebookButton) {
			return (FacebookButton) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			FacebookButton found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until the user's newest post on the server is one with the given key and value. */
	private static Map<String, Object> newestPostWith(String key, String value)
	{
		GraphPart graph = GraphPart.running();
		AppHost.waitFor(() -> graph.newestPost(graph.signInUser()) != null
				&& value.equals(graph.newestPost(graph.signInUser()).get(key)));
		// The post is fetched again after the wait, so it is the newest one at the time of return.
		return graph.newestPost(graph.signInUser());
	}

	@Test
	public void theContactUnitsButtonSignsInAndSharesTheAppWithItsDefaults() throws Exception
	{
		ObbeTix app = AppHost.launch();
		find(AppHost.show(app, "contact")).performClick();
		FeedHost.signIn(app);

		Map<String, Object> post = newestPostWith("name", "Ik gebruik de app van Fitland Sport & Wellness. Download hem ook!");
		assertEquals("Fitland Sport & Wellness", post.get("caption"));
		assertTrue(post.get("link").toString().startsWith("http://cms.example/proxy.php?img="));
		assertEquals("http://cms.example/cms/applications/fitland/Icon.png", post.get("picture"));
	}

	@Test
	public void shareWithGivenTextsThenPostAPicture() throws Exception
	{
		ObbeTix app = AppHost.launch();
		FacebookButton button = new FacebookButton(app);
		// share is called before signing in; the post is awaited only after signIn hands the
		// result back.
		button.share(null, "Dagdeal - 10% korting", "Geldig tot vrijdag", "", null, "http://127.0.0.1:18080/cms/deal.png");
		FeedHost.signIn(app);
		Map<String, Object> post = newestPostWith("name", "Dagdeal - 10% korting");
		assertEquals("Geldig tot vrijdag", post.get("caption"));
		assertEquals("http://127.0.0.1:18080/cms/deal.png", post.get("picture"));
		assertTrue(post.get("link").toString().startsWith("http://cms.example/proxy.php?img="));
		// The empty description string yields no description key at all in the post.
		assertFalse(post.containsKey("description"));

		byte[] png = Files.readAllBytes(Paths.get("stubs/data/graph/pictures/400000000000002.png"));
		button.postPicture(png);
		Map<String, Object> photo = newestPostWith("type", "photo");
		// The photo's object_id is used to fetch the picture back, which must match the uploaded
		// bytes exactly.
		try (InputStream in = new URL("http://127.0.0.1:18080/graph/" + photo.get("object_id") + "/picture").openStream()) {
			assertArrayEquals(png, in.readAllBytes());
		}
	}
}
