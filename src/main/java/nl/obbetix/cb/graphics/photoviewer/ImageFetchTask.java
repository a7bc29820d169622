/*
 * Downloads one image for the image show, decodes it, stores it in the flipper's ImageCache and
 * shows it in the given ImageShowView. It must be executed with two strings: the URL first, then
 * the cache key. The constructor clears the view at once and onPreExecute shows the activity's
 * progress bar. onPostExecute either shows and fits the bitmap or resets the view, and hides the
 * progress bar in both cases. Cancelling the task also resets the view.
 */
package nl.obbetix.cb.graphics.photoviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads a single image for the image show, caches it and shows it in
 * the given view.
 */

public final class ImageFetchTask extends AsyncTask {

	private ImageShowView imageView;
	private ImageShowFlipper flipper;
	private ImageShowActivity activity;

	public ImageFetchTask(ImageShowView image, ImageShowActivity activity) {
		this.imageView = image;
		this.imageView.clear();
		this.activity = activity;
		// Takes the flipper from the activity now, so the activity's flipper must already be set;
		// the cache is only fetched from it after a successful decode.
		this.flipper = activity.getFlipper();
	}

	private Bitmap fetchBitmap(String... params) {
		
		Bitmap prodImage = null;
        HttpEntity hentity;
		// params[0] is the URL and params[1] is the cache key; fewer than two strings throws
		// ArrayIndexOutOfBoundsException.
		String url = params[0];
		String flname = params[1];

		try {
			int retry = 0;
			// Makes at most five attempts, 2 s apart when the decode returns null. Each attempt
			// builds a new DefaultHttpClient.
			while (retry < 5 && prodImage == null) {
				Log.d("imageshow", "fetching " + flname + " " + url + " retry:" + retry);
				HttpGet request = new HttpGet(url);
	            DefaultHttpClient httpClient = new DefaultHttpClient();
	            
	            hentity = httpClient.execute(request).getEntity();
	            // Buffers the whole response body before decoding it.
	            BufferedHttpEntity bufHentity = new BufferedHttpEntity(hentity);
	            InputStream istr = bufHentity.getContent();
				Options options = new Options();
				options.inPurgeable = true;
				options.inInputShareable = true;

				prodImage = BitmapFactory.decodeStream(istr, null, options);
				if (prodImage == null) {
					// schedule retry
					retry += 1;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {						
						e.printStackTrace();
					}

				}
			}
			if (prodImage != null) {
				// Only a successful decode is cached under the key.
				flipper.getImageCache().put(flname, prodImage);
			}
		} catch (MalformedURLException e) {
      		e.printStackTrace();			
			Log.d("imageshow", "fetching failed " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("imageshow", "fetching failed " + e.getMessage());
		} catch (OutOfMemoryError e) {
			Log.d("ObbeTix", "fetching image error: " + e.getMessage());
			System.gc();
			// On an out-of-memory error the task returns null, and onPostExecute then resets the
			// view; the other errors also end up returning null.
			return null;
		}

		return prodImage;
	}

	protected final Object doInBackground(Object... params) {
		// This cast works only because the caller passes a String[] to execute, so the varargs
		// array is that String[] itself.
		return fetchBitmap((String[])params);
	}

	protected final void onCancelled() {

		super.onCancelled();
		imageView.reset();
	}

	protected final void onPostExecute(Object results) {

		Bitmap image = (Bitmap)results;
		if (image != null) {
			this.imageView.setImageBitmap(image);
			this.imageView.fitImage();
		} else {
			imageView.reset();
		}

		// The progress bar is hidden whether or not the fetch succeeded.
		activity.showProgress(false);
	}

	protected final void onPreExecute() {

		super.onPreExecute();
		this.activity.showProgress(true);
	}
}
