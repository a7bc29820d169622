// Stand-in for oauth.signpost.OAuthProvider (signpost-core, obfuscated as a.a.e in the app's
// build): the served DefaultOAuthProvider under that name, with the short name the app calls.
// The three endpoint URLs are given to the constructor, as with the served class.
package a.a;

import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

public class e extends DefaultOAuthProvider {

	private static final long serialVersionUID = 1L;

	public e(String requestTokenUrl, String accessTokenUrl, String authorizationUrl) {
		super(requestTokenUrl, accessTokenUrl, authorizationUrl);
	}

	/** retrieveAccessToken(consumer, verifier): stores the access token on the consumer. */
	public void b(d_2 consumer, String verifier) throws OAuthMessageSignerException,
			OAuthNotAuthorizedException, OAuthExpectationFailedException, OAuthCommunicationException {
		retrieveAccessToken(consumer, verifier);
	}
}
