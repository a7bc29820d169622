/*
 * Base request listener for the Facebook SDK runner. It handles three failure callbacks by logging
 * the exception message under the tag "Facebook" and printing the stack trace. These handlers are
 * final, so subclasses supply only the listener's remaining callbacks.
 */
package nl.obbetix.facebook.graphapi;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import com.facebook.android.AsyncFacebookRunner;

public abstract class RequestErrorLogger implements AsyncFacebookRunner.RequestListener {

	@Override
	public final void onFileNotFoundException(FileNotFoundException e) {
		Log.e("Facebook", e.getMessage()); //$NON-NLS-1$
		e.printStackTrace();
	}

	@Override
	public final void onIOException(IOException e) {
		Log.e("Facebook", e.getMessage()); //$NON-NLS-1$
		e.printStackTrace();
	}

	@Override
	public final void onMalformedURLException(MalformedURLException e) {
		Log.e("Facebook", e.getMessage()); //$NON-NLS-1$
		e.printStackTrace();
	}

}
