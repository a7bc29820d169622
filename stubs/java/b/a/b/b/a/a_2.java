/*
 * Stand-in for Apache HttpClient's UrlEncodedFormEntity under the obfuscated name the app calls;
 * hands on to httpclient 4.5.14.
 */
package b.a.b.b.a;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * A form body of name=value pairs, encoded in ISO-8859-1 as httpclient does by default.
 */
public class a_2 extends UrlEncodedFormEntity {

	public a_2(List<? extends NameValuePair> parameters) throws UnsupportedEncodingException {
		super(parameters);
	}
}
