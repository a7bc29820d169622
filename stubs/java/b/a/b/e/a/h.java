/*
 * Stand-in for httpmime's MultipartEntity under the obfuscated name the app calls; hands on to
 * httpmime 4.5.14.
 */
package b.a.b.e.a;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * A multipart/form-data body, built part by part.
 */
public class h extends MultipartEntity {

	/**
	 * mode is one of the values held by b.a.b.e.a.e.
	 */
	public h(HttpMultipartMode mode) {
		super(mode);
	}

	/**
	 * Adds a form part named name (MultipartEntity.addPart).
	 */
	public void a(String name, ContentBody body) {
		addPart(name, body);
	}
}
