package nl.obbetix.fitland.functions;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import nl.obbetix.base.ImageLoader;

/**
 * Downloads one image for a SelfLoadingImageView and sets it on the UI thread.
 */
final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

	private final ImageView view;

	BitmapLoadTask(ImageView view) {
		this.view = view;
	}

	@Override
	protected final Bitmap doInBackground(String... urls) {
		try {
			// null when the download or decoding failed
			return ImageLoader.loadBitmap(urls[0]);
		} catch (RuntimeException e) {
			Log.d("ObbeTix", "SelfLoadingImageView loading failed " + e, e);
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
