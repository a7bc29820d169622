// Stand-in for com.facebook.android.Facebook.DialogListener (old Facebook Android SDK, obfuscated
// as com.facebook.a.g in the app's build): the listener given to authorize.
package com.facebook.a;

public interface g {

	/** onComplete: the sign-in granted a session. */
	void a();

	/** onCancel. */
	void b();

	/** onError(DialogError). */
	void a(d error);

	/** onFacebookError(FacebookError). */
	void a(i error);
}
