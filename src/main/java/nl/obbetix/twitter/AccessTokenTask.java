/*
 * Exchanges the OAuth verifier from the callback Uri for an access token on a background thread,
 * saves the token and secret to preferences, loads them back into the consumer and starts the
 * pending tweet through the TwitterManager singleton. The outcome string goes into
 * activity.result.
 */
package nl.obbetix.twitter;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import nl.obbetix.base.AppStrings;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * Trades the OAuth verifier for an access token, stores it and sends the pending tweet.
 */
public final class AccessTokenTask extends AsyncTask<Uri, Void, Void>
{
	private SharedPreferences preferences;
	private OAuthConsumer consumer;
	private OAuthProvider provider;
	final PrepareRequestTokenActivity activity;

	public AccessTokenTask(PrepareRequestTokenActivity activity, OAuthConsumer consumer, OAuthProvider provider, SharedPreferences preferences)
	{
		this.activity = activity;

		this.consumer = consumer;
		this.provider = provider;
		this.preferences = preferences;
	}

	@Override
	protected Void doInBackground(Uri... params)
	{
		String oauthVerifier = params[0].getQueryParameter("oauth_verifier");
		try
		{
			// On success the provider stores the access token and secret on the consumer. Any
			// exception skips to the outer catch, leaving preferences and activity.result
			// unchanged.
			provider.retrieveAccessToken(consumer, oauthVerifier);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("oauth_token", consumer.getToken());
			editor.putString("oauth_token_secret", consumer.getTokenSecret());
			// commit writes synchronously, so the posting thread reads these same keys.
			editor.commit();

			String token = preferences.getString("oauth_token", "");
			String secret = preferences.getString("oauth_token_secret", "");
			consumer.setTokenWithSecret(token, secret);

			try
			{
				TwitterManager.getInstance().postAsync();
				// TWEET_SUCCESS here only means the posting thread started. The actual result
				// reaches the listener from PostTweetThread.
				activity.result = AppStrings.TWEET_SUCCESS;
			}
			catch (Exception e)
			{
				Log.e(activity.logTag, "OAuth - Error sending to Twitter", e);
				activity.result = AppStrings.TWEET_FAILURE;
			}

			Log.i(activity.logTag, "OAuth - Access Token Retrieved");
		}
		catch (Exception e)
		{
			Log.e(activity.logTag, "OAuth - Access Token Retrieval Error", e);
		}
		return null;
	}

}
