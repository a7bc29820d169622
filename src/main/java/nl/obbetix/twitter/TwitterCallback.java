package nl.obbetix.twitter;

/**
 * Receives the outcome of a tweet as a text to show (AppStrings.TWEET_SUCCESS or TWEET_FAILURE).
 * TwitterManager keeps the one given to init; it is called from the posting thread, not the main
 * thread.
 */
public interface TwitterCallback {
	public void onMessage(String message);
}
