package nl.obbetix.facebook.graphapi;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Base for request callbacks that logs file, I/O and URL errors under the "Facebook" tag. These
 * handlers are final, so subclasses cannot replace them.
 */
public abstract class RequestErrorLogger implements com.facebook.a.c_2 {

	@Override
	public final void a(FileNotFoundException e) {
		Log.e("Facebook", e.getMessage()); //$NON-NLS-1$
		e.printStackTrace();
	}

	@Override
	public final void a(IOException e) {
		Log.e("Facebook", e.getMessage()); //$NON-NLS-1$
		e.printStackTrace();
	}

	@Override
	public final void a(MalformedURLException e) {
		Log.e("Facebook", e.getMessage()); //$NON-NLS-1$
		e.printStackTrace();
	}

}
