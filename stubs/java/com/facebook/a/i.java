// Stand-in for com.facebook.android.FacebookError (old Facebook Android SDK, obfuscated as
// com.facebook.a.i in the app's build).
package com.facebook.a;

public class i extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public i(String message) {
		super(message);
	}
}
