// Stand-in for com.facebook.android.AsyncFacebookRunner.RequestListener (old Facebook Android
// SDK, obfuscated as com.facebook.a.c_2 in the app's build). Called from the runner's thread.
package com.facebook.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface c_2 {

	/** onComplete: the response body. */
	void onResponse(String response);

	/** onFileNotFoundException. */
	void a(FileNotFoundException e);

	/** onIOException. */
	void a(IOException e);

	/** onMalformedURLException. */
	void a(MalformedURLException e);
}
