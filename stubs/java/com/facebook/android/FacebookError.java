// Stand-in for com.facebook.android.FacebookError (old Facebook Android SDK, not served).
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
