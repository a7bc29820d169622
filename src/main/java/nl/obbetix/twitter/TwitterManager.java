package nl.obbetix.twitter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.File;
import java.net.URLEncoder;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import nl.obbetix.res.StringIds;
import nl.obbetix.base.AppStrings;
import nl.obbetix.base.ImageLoader;
import nl.obbetix.fitland.R;

/**
 * Singleton that sends tweets with an image, starting the OAuth authorization when the stored tokens are not
 * accepted. Create it with {@link #init(SharedPreferences, TwitterCallback)} and set it up with
 * {@link #configure(Context, String, String, String)}.
 */
public final class TwitterManager
{
	private static TwitterManager instance;

	private Context context;
	private int iconResId;
	private String title;
	private String appName;
	private String tweetMessage;
	SharedPreferences preferences;
	String consumerKey;
	String consumerSecret;
	Configuration configuration;

	File imageFile;

	static TwitterCallback listener = null;
	/**
	 * new Handler() binds to the Looper of the thread that calls init, so init must run on a
	 * thread that has one, such as the main thread.
	 */
	Handler handler = new Handler();
	static final Runnable postRunnable = new EmptyRunnable();

	String message;

	private TwitterManager(SharedPreferences preferences)
	{
		this.message = "";
		this.preferences = preferences;
	}

	public void configure(Context context, String appName, String consumerKey, String consumerSecret)
	{
		this.context = context;
		this.appName = appName;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.iconResId = R.drawable.base_icon;
		this.tweetMessage = String.format(AppStrings.TWEET_FORMAT, appName);
		// twitter4j's endpoints are settings, like signpost's (PrepareRequestTokenActivity)
		this.configuration = new ConfigurationBuilder()
				.setRestBaseURL(context.getString(R.string.twitter_rest_base_url))
				.setUploadBaseURL(context.getString(R.string.twitter_upload_base_url))
				.setOAuthRequestTokenURL(context.getString(R.string.twitter_request_token_url))
				.setOAuthAccessTokenURL(context.getString(R.string.twitter_access_token_url))
				.setOAuthAuthorizationURL(context.getString(R.string.twitter_authorize_url))
				.build();
	}

	/**
	 * Tweets the app's share message with a link, checking for previous authentication first.
	 * 
	 * @param file the {@code File} to be tweeted, the app icon when missing.
	 */
	public void share(File file, String customMessage)
	{
		title = appName;
		// A null or missing file falls back to the app icon image.
		if (file != null && file.exists())
			imageFile = file;
		else
			imageFile = new File(ImageLoader.saveResourceAsPng(context, "obbetix", iconResId));

		// img and text are URL-encoded, while the app id is appended as it is.
		String shareUrl = "http://share.example/proxy.php?img=";
		shareUrl += URLEncoder.encode(String.format("http://share.example/cms/applications/%s/Icon.png",
				context.getString(StringIds.appId)));
		shareUrl += "&text=" + URLEncoder.encode(String.format(AppStrings.SHARE_TEXT_FORMAT, context.getResources().getString(StringIds.appName)));
		shareUrl += "&app=" + context.getResources().getString(StringIds.appId);

		// A non-null customMessage only selects this branch; its text is replaced by the app name
		// message followed by the share URL.
		if (customMessage == null)
			message = this.tweetMessage;
		else
			message = String.format(AppStrings.TWEET_FORMAT, appName) + " " + shareUrl;

		// When the stored tokens are not accepted, the authorization activity opens instead of
		// posting.
		if (verifyCredentials(consumerKey, consumerSecret))
		{
			postAsync();
		}
		else
		{
			Intent i = new Intent(context, PrepareRequestTokenActivity.class);
			i.putExtra("tweet_msg", tweetMessage);
			context.startActivity(i);
		}
	}

	/**
	 * Tweets the given message, checking for previous authentication first.
	 * 
	 * @param file the {@code File} to be tweeted, the app icon when missing.
	 */
	public void shareCustom(File file, String customMessage)
	{
		title = appName;
		if (file != null && file.exists())
			imageFile = file;
		else
			imageFile = new File(ImageLoader.saveResourceAsPng(context, "obbetix", iconResId));

		String shareUrl = "http://share.example/proxy.php?img=";
		shareUrl += URLEncoder.encode(String.format("http://share.example/cms/applications/%s/Icon.png",
				context.getString(StringIds.appId)));
		shareUrl += "&text=" + URLEncoder.encode(String.format(AppStrings.SHARE_TEXT_FORMAT, context.getResources().getString(StringIds.appName)));
		shareUrl += "&app=" + context.getResources().getString(StringIds.appId);

		// Unlike share, a non-null customMessage is posted as given.
		if (customMessage == null)
			message = this.tweetMessage;
		else
			message = customMessage;

		if (verifyCredentials(consumerKey, consumerSecret))
		{
			postAsync();
		}
		else
		{
			Intent i = new Intent(context, PrepareRequestTokenActivity.class);
			i.putExtra("tweet_msg", tweetMessage);
			context.startActivity(i);
		}
	}

	/**
	 * Tweets the app's share message with the app icon.
	 */
	public void shareApp()
	{
		// A non-null message makes share post the app name message with the link.
		share(null, appName);
	}

	/**
	 * Verify the validity of this Twitter instance.
	 * 
	 * @return {@code true} if tokens are still valid, {@code false} if otherwise.
	 */
	private boolean verifyCredentials(String consumerKey, String consumerSecret)
	{
		try
		{
			// Missing tokens read as empty strings and are still passed to the client.
			String token = preferences.getString("oauth_token", "");
			String secret = preferences.getString("oauth_token_secret", "");
			AccessToken accessToken = new AccessToken(token, secret);
			Twitter twitter = new TwitterFactory(configuration).getInstance();
			twitter.setOAuthConsumer(consumerKey, consumerSecret);
			twitter.setOAuthAccessToken(accessToken);
			twitter.verifyCredentials();
		}
		catch (TwitterException e)
		{
			// An error mentioning time_zone still counts as accepted credentials; any other
			// rejection starts authorization.
			if (e.getMessage().contains("time_zone"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns at once; the outcome reaches the listener from the background thread.
	 */
	public void postAsync()
	{
		new PostTweetThread(this).start();
	}

	public static TwitterManager getInstance()
	{
		// return instance, null if not instantiated yet
		return instance;
	}

	/**
	 * Only the first call takes effect; later calls keep the first preferences and listener.
	 */
	public static void init(SharedPreferences preferences, TwitterCallback listener)
	{
		if (TwitterManager.instance == null)
		{
			TwitterManager.instance = new TwitterManager(preferences);
			TwitterManager.listener = listener;
		}
	}

	public String getConsumerKey()
	{
		return consumerKey;
	}

	public String getConsumerSecret()
	{
		return consumerSecret;
	}
}
