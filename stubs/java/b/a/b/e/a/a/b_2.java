/*
 * Stand-in for httpmime's ByteArrayBody under the obfuscated name the app calls; hands on to
 * httpmime 4.5.14.
 */
package b.a.b.e.a.a;

import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * A file form part whose content is held in memory.
 */
public class b_2 extends ByteArrayBody {

	public b_2(byte[] data, String mimeType, String filename) {
		super(data, mimeType, filename);
	}
}
