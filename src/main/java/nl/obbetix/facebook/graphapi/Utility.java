/*
 * Application subclass that holds process-wide static state, including the shared ImageCache, plus
 * a helper that downloads and decodes one bitmap.
 */
package nl.obbetix.facebook.graphapi;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public class Utility extends Application {
	
	/**
	 * Read by FeedScrollListener and FacebookShareActivity without a null check, so it must be
	 * assigned before they run.
	 */
	public static ImageCache imageLoader;
	public static String userId = null;
	public static String pageId = null;
	public static Hashtable bitmapCache = new Hashtable();
	private static int cacheLimit = 100;

	/**
	 * Returns null when the URL cannot be opened or the data does not decode; every exception is
	 * caught and printed.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			// The whole address, query string included, goes to the verbose log.
			Log.v("URL", url); //$NON-NLS-1$

			URLConnection conn = new URL(url).openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// The bitmap is decoded from the raw connection stream wrapped in FullSkipInputStream,
			// and bis is never read from.
			bitmap = BitmapFactory.decodeStream(new FullSkipInputStream(is));
			// Closing bis also closes is, because a BufferedInputStream closes the stream it
			// wraps.
			bis.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return bitmap;
	}
}
