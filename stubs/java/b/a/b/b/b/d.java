/*
 * Stand-in for Apache HttpClient's HttpPost under the obfuscated name the app calls; hands on to
 * httpclient 4.5.14.
 */
package b.a.b.b.b;

import org.apache.http.client.methods.HttpPost;

public class d extends HttpPost {

	public d(String uri) {
		super(uri);
	}
}
