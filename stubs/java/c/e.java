// Stand-in for twitter4j.Twitter (the client interface, obfuscated as c.e in the app's build).
// An adapter around the served twitter4j client that c.g builds.
package c;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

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

	/** verifyCredentials(): the signed-in user; c.f when the tokens are refused. */
	public User verifyCredentials() throws f {
		try {
			return twitter.verifyCredentials();
		} catch (TwitterException ex) {
			throw new f(ex);
		}
	}

	/** updateStatus(update): posts the status (with its media); c.f when refused. */
	public Status updateStatus(d update) throws f {
		try {
			return twitter.updateStatus(update.update);
		} catch (TwitterException ex) {
			throw new f(ex);
		}
	}
}
