/*
 * Stand-in for Apache HttpClient's ClientProtocolException under the obfuscated name the app
 * catches; a subclass of the one in httpclient 4.5.14.
 */
package b.a.b.b;

import org.apache.http.client.ClientProtocolException;

/**
 * The app only catches this type. httpclient throws its own ClientProtocolException, which is not
 * this subclass, so such errors reach the app's IOException handlers; every caller handles both
 * the same way.
 */
public class c_2 extends ClientProtocolException {

	private static final long serialVersionUID = 1L;
}
