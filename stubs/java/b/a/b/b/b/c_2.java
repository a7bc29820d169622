/*
 * Stand-in for Apache HttpClient's HttpGet under the obfuscated name the app calls; hands on to
 * httpclient 4.5.14.
 */
package b.a.b.b.b;

import org.apache.http.client.methods.HttpGet;

public class c_2 extends HttpGet {

	public c_2(String uri) {
		super(uri);
	}
}
