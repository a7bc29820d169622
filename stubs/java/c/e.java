// Stand-in for twitter4j.Twitter (the client interface, obfuscated as c.e in the app's build).
// An adapter around the served twitter4j client that c.g builds.
package c;

import twitter4j.Twitter;

public class e {

	final Twitter twitter;

	e(Twitter twitter) {
		this.twitter = twitter;
	}

	/** setOAuthConsumer(consumerKey, consumerSecret). */
	public void a(String consumerKey, String consumerSecret) {
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
	}

	/** setOAuthAccessToken(accessToken). */
	public void a(c.a.a_2 accessToken) {
		twitter.setOAuthAccessToken(accessToken);
	}
}
