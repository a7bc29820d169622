// Stand-in for com.facebook.android.DialogError (old Facebook Android SDK, obfuscated as
// com.facebook.a.d in the app's build).
package com.facebook.a;

public class d extends Throwable {

	private static final long serialVersionUID = 1L;

	public d(String message) {
		super(message);
	}
}
