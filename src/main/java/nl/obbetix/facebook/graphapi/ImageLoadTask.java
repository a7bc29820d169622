package nl.obbetix.facebook.graphapi;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Downloads one bitmap off the main thread and stores it under its key in onPostExecute.
 */
final class ImageLoadTask extends AsyncTask {
	final ImageCache cache;
	String key;
	
	ImageLoadTask(ImageCache cache) {
		this.cache = cache;
	}
	
	@Override
	protected final Object doInBackground(Object... args) {
		// args[0] is the cache key and args[1] the address.
		key = (String) args[0];
		Object result = Utility.downloadBitmap((String) args[1]);
		return result;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		cache.activeLoads -= 1;
		
		// A failed download frees its key, so a later request tries it again; either way the
		// next queued request starts.
		if (bitmap != null) {
			cache.bitmaps.put(key, bitmap);
			cache.adapter.notifyDataSetChanged();
		} else {
			cache.pending.remove(key);
		}
		if (!cache.queue.isEmpty()) {
			PendingImageRequest req = (PendingImageRequest) cache.queue.pop();
			cache.activeLoads += 1;
			new ImageLoadTask(cache).execute(req.key, req.url);
		}
	}
}
