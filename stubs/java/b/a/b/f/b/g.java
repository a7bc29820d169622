/*
 * Stand-in for Apache HttpClient's DefaultHttpClient under the obfuscated name the app calls;
 * hands on to httpclient 4.5.14.
 */
package b.a.b.f.b;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * The app's HTTP client. It is also a b.a.b.b.f, the client type the app declares.
 */
public class g extends DefaultHttpClient implements b.a.b.b.f {

	public g() {
		super();
	}

	/**
	 * params carries the connection and socket timeouts the app sets.
	 */
	public g(HttpParams params) {
		super(params);
	}
}
