// Stand-in for oauth.signpost.OAuthConsumer (signpost-core, obfuscated as a.a.d_2 in the app's
// build): the served DefaultOAuthConsumer under that name, with the short names the app calls.
package a.a;

import oauth.signpost.basic.DefaultOAuthConsumer;

public class d_2 extends DefaultOAuthConsumer {

	private static final long serialVersionUID = 1L;

	public d_2(String consumerKey, String consumerSecret) {
		super(consumerKey, consumerSecret);
	}

	/** getToken(). */
	public String a() {
		return getToken();
	}

	/** getTokenSecret(). */
	public String b() {
		return getTokenSecret();
	}

	/** setTokenWithSecret(token, tokenSecret). */
	public void a(String token, String tokenSecret) {
		setTokenWithSecret(token, tokenSecret);
	}
}
