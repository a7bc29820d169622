package nl.obbetix.twitter;

import c.g;

import nl.obbetix.base.AppStrings;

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
			// The client is built fresh from the stored tokens on every run, so it uses what
			// AccessTokenTask committed.
			String token = owner.preferences.getString("oauth_token", "");
			String secret = owner.preferences.getString("oauth_token_secret", "");
			c.a.a_2 accessToken = new c.a.a_2(token, secret);
			c.e twitter = new g().a();
			twitter.a(owner.consumerKey, owner.consumerSecret);
			twitter.a(accessToken);

			c.d update = new c.d(owner.message);
			update.a(owner.imageFile);
			twitter.updateStatus(update);

			owner.handler.post(TwitterManager.postRunnable);

			// The listener runs on this background thread, not the main thread. Any failure above
			// reports TWEET_FAILURE instead.
			if (TwitterManager.listener != null)
				TwitterManager.listener.onMessage(AppStrings.TWEET_SUCCESS);
		}
		catch (Exception E)
		{
			E.printStackTrace();
			if (TwitterManager.listener != null)
				TwitterManager.listener.onMessage(AppStrings.TWEET_FAILURE);
		}
	}

}
