// Stand-in for twitter4j.TwitterFactory (twitter4j-core, obfuscated as c.g in the app's build).
// Hands on to the served twitter4j-core; a() = getInstance().
//
// The Twitter endpoints come from settings so that a local stand-in server can take their place.
// Each one is, in this order: the static field below when not null, else the Java system
// property named beside it, else the real endpoint.
//   REST_BASE_URL            twitter.restBaseURL            https://api.twitter.com/1.1/
//   OAUTH_REQUEST_TOKEN_URL  twitter.oauthRequestTokenURL   https://api.twitter.com/oauth/request_token
//   OAUTH_ACCESS_TOKEN_URL   twitter.oauthAccessTokenURL    https://api.twitter.com/oauth/access_token
//   OAUTH_AUTHORIZATION_URL  twitter.oauthAuthorizationURL  https://api.twitter.com/oauth/authorize
//   UPLOAD_BASE_URL          twitter.uploadBaseURL          https://upload.twitter.com/1.1/
// They are read each time a g is built.
package c;

import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class g extends TwitterFactory {

	private static final long serialVersionUID = 1L;

	public static String REST_BASE_URL = null;
	public static String OAUTH_REQUEST_TOKEN_URL = null;
	public static String OAUTH_ACCESS_TOKEN_URL = null;
	public static String OAUTH_AUTHORIZATION_URL = null;
	public static String UPLOAD_BASE_URL = null;

	public g() {
		super(configuration());
	}

	/** getInstance(): a new client on this factory's configuration. */
	public e a() {
		return new e(getInstance());
	}

	private static String setting(String field, String property, String realDefault) {
		return field != null ? field : System.getProperty(property, realDefault);
	}

	private static Configuration configuration() {
		return new ConfigurationBuilder()
				.setRestBaseURL(setting(REST_BASE_URL, "twitter.restBaseURL",
						"https://api.twitter.com/1.1/"))
				.setOAuthRequestTokenURL(setting(OAUTH_REQUEST_TOKEN_URL, "twitter.oauthRequestTokenURL",
						"https://api.twitter.com/oauth/request_token"))
				.setOAuthAccessTokenURL(setting(OAUTH_ACCESS_TOKEN_URL, "twitter.oauthAccessTokenURL",
						"https://api.twitter.com/oauth/access_token"))
				.setOAuthAuthorizationURL(setting(OAUTH_AUTHORIZATION_URL, "twitter.oauthAuthorizationURL",
						"https://api.twitter.com/oauth/authorize"))
				.setUploadBaseURL(setting(UPLOAD_BASE_URL, "twitter.uploadBaseURL",
						"https://upload.twitter.com/1.1/"))
				.build();
	}
}
