/*
 * Sends the pending tweet on its own thread. It builds a twitter4j client from the manager's
 * configuration, consumer key and secret and the token pair stored in preferences. It then posts
 * the manager's message with its image file and reports the result to the static listener.
 */
package nl.obbetix.twitter;

import nl.obbetix.base.AppStrings;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Posts the pending tweet with the stored tokens and reports the outcome to the listener.
 */
final class PostTweetThread extends Thread
{
	final TwitterManager owner;

	PostTweetThread(TwitterManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			String token = owner.preferences.getString("oauth_token", "");
			String secret = owner.preferences.getString("oauth_token_secret", "");
			AccessToken accessToken = new AccessToken(token, secret);
			Twitter twitter = new TwitterFactory(owner.configuration).getInstance();
			twitter.setOAuthConsumer(owner.consumerKey, owner.consumerSecret);
			twitter.setOAuthAccessToken(accessToken);

			StatusUpdate update = new StatusUpdate(owner.message);
			update.setMedia(owner.imageFile);
			// updateStatus blocks until the request completes, so it runs off the main thread.
			twitter.updateStatus(update);

			owner.handler.post(TwitterManager.postRunnable);

			// The listener is called on this background thread. A null listener is skipped.
			if (TwitterManager.listener != null)
				TwitterManager.listener.onMessage(AppStrings.TWEET_SUCCESS);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (TwitterManager.listener != null)
				TwitterManager.listener.onMessage(AppStrings.TWEET_FAILURE);
		}
	}

}
