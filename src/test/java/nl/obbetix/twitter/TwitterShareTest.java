/*
 * Runs the app's Twitter sharing under Robolectric against the TwitterPart server, from the first
 * OAuth sign-in through later posts with stored tokens. Each test starts with a cleared
 * TwitterManager singleton and a launched app, starts a share, and lets the private signIn helper
 * play the browser's part of the sign-in. The checks then look at the latest toast, the tokens
 * kept in the default shared preferences and the tweets the server holds. signIn only works right
 * after a share that started PrepareRequestTokenActivity, because it takes the next started
 * activity.
 */
package nl.obbetix.twitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import nl.obbetix.base.AppStrings;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.unit.units.ContactUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.TwitterPart;

/**
 * Tweets from the app against the stand-in Twitter (standin.TwitterPart): sign-in the first time,
 * posting with the stored tokens after that, and the result message. Texts differ per test, as
 * the one stand-in server refuses a duplicate status.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest
{
	private ObbeTix app;

	/** A new process: TwitterManager is made again by ObbeTix's init with this test's preferences. */
	@Before
	public void start() throws Exception
	{
		// Robolectric keeps static fields between tests, so the private singleton is set to null
		// by reflection before the launch.
		Field instance = TwitterManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = AppHost.launch();
	}

	@Test
	public void contactUnitTweetSignsInTheFirstTimeAndPostsTheAppMessageWithTheIcon() throws Exception
	{
		ViewGroup page = AppHost.show(app, "contact");
		// The button id is a private static field of ContactUnit, read by reflection so the click
		// hits the view the unit built.
		Field id = ContactUnit.class.getDeclaredField("twitterButtonId");
		id.setAccessible(true);
		page.findViewById(id.getInt(null)).performClick();

		// A null verifier keeps the one that the authorize page put in the callback.
		signIn(null);
		AppHost.waitFor(() -> AppStrings.TWEET_SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
		// The tweet must begin with the app name put into TWEET_FORMAT and then the share link.
		// The img value after it is not checked, because tweetStartingWith only matches a prefix.
		String message = String.format(AppStrings.TWEET_FORMAT, app.getString(R.string.app_full_name))
				+ " http://share.example/proxy.php?img=";
		TwitterPart.Tweet tweet = tweetStartingWith(message);
		// The attached bytes must equal the image file that TwitterManager shares.
		assertArrayEquals(Files.readAllBytes(TwitterManager.getInstance().imageFile.toPath()), tweet.media);
		assertEquals("image/png", tweet.mediaType);
		// The stored oauth_token must be one that the server handed out as an access token.
		assertTrue(TwitterPart.running().isAccessToken(prefs().getString("oauth_token", null)));
	}

	@Test
	public void secondDealShareIsPostedWithoutSigningIn() throws Exception
	{
		File deal = dealImage();
		TwitterManager.getInstance().shareCustom(deal, "Deal van de dag: 2 lessen voor 1");
		signIn(null);
		AppHost.waitFor(() -> tweetStartingWith("Deal van de dag: 2 lessen voor 1") != null);

		ShadowToast.reset();
		TwitterManager.getInstance().shareCustom(deal, "Deal van de dag: sauna gratis");
		// No started activity means the stored tokens were used and no sign-in was opened.
		assertNull(shadowOf(app).getNextStartedActivity());
		AppHost.waitFor(() -> AppStrings.TWEET_SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(Files.readAllBytes(deal.toPath()), tweetStartingWith("Deal van de dag: sauna gratis").media);
	}

	@Test
	public void refusedPostShowsTheFailureMessage() throws Exception
	{
		File deal = dealImage();
		TwitterManager.getInstance().shareCustom(deal, "Deal van de dag: yoga");
		signIn(null);
		AppHost.waitFor(() -> AppStrings.TWEET_SUCCESS.equals(ShadowToast.getTextOfLatestToast()));

		// The same text again is a duplicate status, which Twitter refuses.
		ShadowToast.reset();
		TwitterManager.getInstance().shareCustom(deal, "Deal van de dag: yoga");
		AppHost.waitFor(() -> AppStrings.TWEET_FAILURE.equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one tweet with this text: the refused duplicate added none.
		assertEquals(1, TwitterPart.running().tweets().stream().filter(t -> t.text.equals("Deal van de dag: yoga")).count());
	}

	@Test
	public void storedTokensTheServerRefusesStartTheSignInAgain() throws Exception
	{
		File deal = dealImage();
		TwitterManager.getInstance().shareCustom(deal, "Deal van de dag: spinning");
		signIn(null);
		AppHost.waitFor(() -> AppStrings.TWEET_SUCCESS.equals(ShadowToast.getTextOfLatestToast()));

		// A wrong secret signs wrongly, so verify_credentials refuses the token.
		prefs().edit().putString("oauth_token_secret", "geraden").commit();
		// Once the secret is wrong, this share opens the sign-in again and posts nothing.
		TwitterManager.getInstance().shareCustom(deal, "Deal van de dag: boksen");
		assertEquals(PrepareRequestTokenActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(tweetStartingWith("Deal van de dag: boksen"));
	}

	@Test
	public void wrongVerifierStoresNoTokenAndPostsNothing() throws Exception
	{
		TwitterManager.getInstance().shareCustom(dealImage(), "Deal van de dag: zwemmen");
		// The verifier "fout" replaces the real one, so the access token exchange is refused.
		signIn("fout");
		// Lets the background access token step end before the checks, so a missing token is not
		// just a step that hasn't run yet.
		AppHost.settle();
		assertNull(prefs().getString("oauth_token", null));
		assertNull(tweetStartingWith("Deal van de dag: zwemmen"));
	}

	@Test
	public void refusedRequestTokenEndsTheSignInWithTheFailureMessage() throws Exception
	{
		// A wrong consumer secret makes the request token call fail, so RequestTokenTask reports
		// TWEET_FAILURE and finishes the activity without opening the browser.
		TwitterManager.getInstance().configure(app, "Fitland", app.getString(R.string.twitter_oauth_consumer_key), "fout");
		TwitterManager.getInstance().shareCustom(dealImage(), "Deal van de dag: pilates");
		ActivityController<PrepareRequestTokenActivity> signIn = Robolectric.buildActivity(
				PrepareRequestTokenActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		AppHost.waitFor(() -> AppStrings.TWEET_FAILURE.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(signIn.get().isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * The sign-in the share started: PrepareRequestTokenActivity opens the authorize page in the
	 * browser; the browser's step is done here (the stand-in's account grants access and redirects
	 * to the callback), and the callback reaches the activity. A non-null verifier replaces the
	 * one the page gave.
	 */
	private void signIn(String verifier) throws Exception
	{
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(PrepareRequestTokenActivity.class.getName(), start.getComponent().getClassName());
		ActivityController<PrepareRequestTokenActivity> signIn = Robolectric.buildActivity(
				PrepareRequestTokenActivity.class, start).setup();
		// The request token is fetched in the background, so the browser intent only appears after
		// a wait.
		AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());

		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// With redirects off, the 302's Location header can be read as the callback URL.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Uri callback = Uri.parse(page.getHeaderField("Location"));
		page.disconnect();
		if (verifier != null) {
			// The pattern runs from oauth_verifier= to the end. For example,
			// ...&oauth_verifier=abc becomes ...&oauth_verifier=fout, and any parameters after it
			// are dropped too.
			callback = Uri.parse(callback.toString().replaceAll("oauth_verifier=.*", "oauth_verifier=" + verifier));
		}
		// This is delivered to onNewIntent, which the singleTask activity would receive from the
		// browser.
		signIn.newIntent(new Intent(Intent.ACTION_VIEW, callback));
		// onNewIntent only finishes for the callback scheme, so this shows the callback was
		// accepted.
		assertTrue(signIn.get().isFinishing());
	}

	private static TwitterPart.Tweet tweetStartingWith(String text)
	{
		// Gives the first tweet whose text has this prefix, or null if there is none.
		return TwitterPart.running().tweets().stream().filter(t -> t.text.startsWith(text)).findFirst().orElse(null);
	}

	private SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** The deal's image as DealView caches it (its attachmentPath). */
	private File dealImage() throws Exception
	{
		File file = new File(app.getCacheDir(), "deal.png");
		// An 8x8 PNG in a single colour. Each call overwrites the same deal.png in the cache
		// directory.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0xE0, 0x60, 0x20));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
