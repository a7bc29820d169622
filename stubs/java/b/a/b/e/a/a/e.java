/*
 * Stand-in for httpmime's StringBody under the obfuscated name the app calls; hands on to
 * httpmime 4.5.14.
 */
package b.a.b.e.a.a;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

/**
 * A text/plain form part in US-ASCII, as StringBody(String) makes it.
 */
public class e extends StringBody {

	public e(String text) throws UnsupportedEncodingException {
		super(text);
	}
}
