/*
 * Stand-in for httpmime's HttpMultipartMode enum under the obfuscated name the app reads; holds
 * the value of the enum in httpmime 4.5.14, since an enum cannot be subclassed.
 */
package b.a.b.e.a;

import org.apache.http.entity.mime.HttpMultipartMode;

public final class e {

	public static final HttpMultipartMode BROWSER_COMPATIBLE = HttpMultipartMode.BROWSER_COMPATIBLE;

	private e() {
	}
}
