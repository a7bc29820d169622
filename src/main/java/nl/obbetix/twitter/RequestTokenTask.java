package nl.obbetix.twitter;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import nl.obbetix.base.AppStrings;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * Gets an OAuth request token for the callback URL and opens the authorize page it leads to in
 * the browser. On failure the sign-in ends with TWEET_FAILURE.
 */
final class RequestTokenTask extends AsyncTask<Void, Void, String> {
	final PrepareRequestTokenActivity activity;
	private final OAuthConsumer consumer;
	private final OAuthProvider provider;

	RequestTokenTask(PrepareRequestTokenActivity activity, OAuthConsumer consumer, OAuthProvider provider) {
		this.activity = activity;
		this.consumer = consumer;
		this.provider = provider;
	}

	/**
	 * @return the authorize page URL, or null when no request token was given
	 */
	@Override
	protected String doInBackground(Void... params) {
		try {
			return provider.retrieveRequestToken(consumer, PrepareRequestTokenActivity.CALLBACK_URL);
		} catch (Exception e) {
			Log.e(activity.logTag, "OAuth - Error retrieving the request token", e); //$NON-NLS-1$
			return null;
		}
	}

	@Override
	protected void onPostExecute(String authorizeUrl) {
		if (authorizeUrl != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizeUrl)).setFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
			activity.startActivity(intent);
		} else {
			activity.result = AppStrings.TWEET_FAILURE;
			if (TwitterManager.listener != null) {
				TwitterManager.listener.onMessage(activity.result);
			}
			activity.finish();
		}
	}
}
