/*
 * Loads the deal image off the UI thread and posts it as message 4, which ResultHandler shows and
 * saves as deal.png for sharing. The loaded flag chooses between a network fetch and decoding
 * DealView.imagePath.
 */
package nl.obbetix.custom.deal.fetch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import nl.obbetix.base.ImageLoader;
import nl.obbetix.custom.deal.DealView;

public final class ImageLoadTask extends AsyncTask {
	private Bitmap bitmap;
	int loaded = 0;
	private Handler handler;

	public ImageLoadTask(Handler handler) {
		this.handler = handler;
	}

	// The first run loads from the given URL; later runs decode the local image file.
	protected final Object doInBackground(Object... p) {
		String url = (String) p[0];
		if (loaded == 0) {
			loaded = 1;
			bitmap = ImageLoader.loadBitmap(url);
		}else{
			bitmap = BitmapFactory.decodeFile(DealView.imagePath);
		}
		return bitmap;
	}

	protected final void onPostExecute(Object obj) {
		Bitmap bit = (Bitmap)obj;
		// A null bitmap is still posted, and ResultHandler then only clears the loading state.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 4;
			msg.obj = bit;
			msg.setTarget(handler);
			msg.sendToTarget();
		}
	}
}
