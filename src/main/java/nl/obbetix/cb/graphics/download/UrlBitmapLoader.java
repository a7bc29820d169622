/*
 * Downloads a bitmap for each URL string in the background and shows it in the ImageView at the
 * same index as soon as it decodes. loadBitmaps runs from doInBackground and walks the URLs in
 * order. It keeps bitmaps index-aligned with urls, then publishes each successful index.
 * onProgressUpdate runs on the UI thread and copies that bitmap into the matching view. The urls
 * and views lists are read as parallel lists.
 */
package nl.obbetix.cb.graphics.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads the images behind a list of urls and shows each one in the
 * image view at the same position.
 */

public final class UrlBitmapLoader extends AsyncTask {

	private ArrayList views;
	private ArrayList bitmaps = new ArrayList();
	private ArrayList urls;

	public UrlBitmapLoader(ArrayList images, ArrayList imageViews) {

		this.urls = images;
		this.views = imageViews;
	}

	private Void loadBitmaps() {

		for (int i = 0; i < urls.size(); i++) {
			String url = (String) urls.get(i);
			// Adds a null placeholder first so that bitmaps.get(i) and set(i, …) stay aligned with
			// urls.get(i), even when this URL fails.
			this.bitmaps.add(null);
			InputStream istr;
			try {
				int retry = 0;
				Bitmap prodImage = null;

				// Makes at most five attempts. A null decode waits 2 s and downloads again, while
				// an exception ends the attempts for this URL and moves on to the next.
				while (retry < 5 && prodImage == null) {

					URL imageUrl = new URL(url);
					URLConnection conn = imageUrl.openConnection();
					istr = conn.getInputStream();
					Options options = new Options();
					options.inPurgeable = true;
					options.inInputShareable = true;
					// Turning off inScaled keeps the decoded bitmap at the image's own pixel size,
					// with no density scaling.
					options.inScaled = false;
					prodImage = BitmapFactory.decodeStream(istr, null, options);
					istr.close();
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
					this.bitmaps.set(i, prodImage);
					// Passes only the index; onProgressUpdate reads the bitmap back from the list
					// on the UI thread.
					this.publishProgress(new Integer[] { i });
				}

			} catch (MalformedURLException e) {

				e.printStackTrace();
				Log.d("imageshow", "fetching failed " + e.getMessage());

			} catch (IOException e) {
				e.printStackTrace();
				Log.d("imageshow", "fetching failed " + e.getMessage());
			} catch (OutOfMemoryError e) {
				Log.d("ObbeTix", "fetching image error: " + e.getMessage());
				// The error is caught per URL, so the loop carries on with the next URL instead of
				// ending the task.
				System.gc();
			}
		}

		return null;
	}

	protected final Object doInBackground(Object... params) {
		loadBitmaps();
		return null;
	}

	protected final void onCancelled() {

		super.onCancelled();
	}

	protected final void onPreExecute() {

		super.onPreExecute();
	}

	protected final void onProgressUpdate(Object... params) {

		Integer[] progress = (Integer[]) params;
		super.onProgressUpdate(progress);

		// The index always passes this check, because the placeholder was added before publishing.
		if (this.bitmaps.size() > progress[0]) {
			ImageView view = (ImageView) this.views.get(progress[0].intValue());
			if (view != null) {

				view.setBackgroundDrawable(null);
				view.setVisibility(View.VISIBLE);
				// Clears the old bitmap first, then sets the new one.
				view.setImageBitmap(null);
				view.setImageBitmap((Bitmap) this.bitmaps.get(progress[0].intValue()));
			}
		}
	}
}
