// Stand-in for twitter4j.TwitterException (obfuscated as c.f in the app's build): the served
// exception under the name the app catches. getMessage() is the served one.
package c;

import twitter4j.TwitterException;

public class f extends TwitterException {

	private static final long serialVersionUID = 1L;

	public f(TwitterException cause) {
		super(cause.getMessage(), cause);
	}
}
