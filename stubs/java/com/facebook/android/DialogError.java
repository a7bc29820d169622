// Stand-in for com.facebook.android.DialogError (old Facebook Android SDK, not served).
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
