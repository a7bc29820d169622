// Stand-in for twitter4j.auth.AccessToken (obfuscated as c.a.a_2 in the app's build): the served
// token class under the name the app builds.
package c.a;

import twitter4j.auth.AccessToken;

public class a_2 extends AccessToken {

	private static final long serialVersionUID = 1L;

	public a_2(String token, String tokenSecret) {
		super(token, tokenSecret);
	}
}
