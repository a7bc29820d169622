package nl.obbetix.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import nl.obbetix.fitland.R;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;

/**
 * Signs the user in to Twitter with OAuth when TwitterManager has no accepted tokens: gets a
 * request token, opens the authorize page in the browser, and takes the callback with its
 * verifier, which AccessTokenTask trades for the access token before it goes on to post.
 * The callback returns to this activity through its intent filter (singleTask, scheme
 * {@link #CALLBACK_SCHEME}), so it arrives in onNewIntent.
 */
public class PrepareRequestTokenActivity extends Activity {

	static final String CALLBACK_SCHEME = "obbetix-twitter"; //$NON-NLS-1$
	static final String CALLBACK_URL = CALLBACK_SCHEME + "://callback"; //$NON-NLS-1$

	final String logTag = getClass().getName();
	/**
	 * The outcome as a message text (AppStrings.TWEET_SUCCESS or TWEET_FAILURE); null until the
	 * sign-in has ended. Set from the background tasks.
	 */
	String result;
	private OAuthConsumer consumer;
	private OAuthProvider provider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app's consumer credentials, as configured on TwitterManager by ObbeTix.
		consumer = new DefaultOAuthConsumer(TwitterManager.getInstance().getConsumerKey(),
				TwitterManager.getInstance().getConsumerSecret());
		provider = new DefaultOAuthProvider(getString(R.string.twitter_request_token_url),
				getString(R.string.twitter_access_token_url),
				getString(R.string.twitter_authorize_url));
		Log.i(logTag, "Starting task to retrieve request token."); //$NON-NLS-1$
		new RequestTokenTask(this, consumer, provider).execute();
	}

	/**
	 * The authorize page redirects to the callback URL; only that Uri starts the access token
	 * step, and the activity then closes.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		if (uri != null && CALLBACK_SCHEME.equals(uri.getScheme())) {
			Log.i(logTag, "Callback received, retrieving access token"); //$NON-NLS-1$
			new AccessTokenTask(this, consumer, provider,
					PreferenceManager.getDefaultSharedPreferences(this)).execute(uri);
			finish();
		}
	}
}
