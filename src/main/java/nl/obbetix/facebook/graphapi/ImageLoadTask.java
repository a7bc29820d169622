package nl.obbetix.facebook.graphapi;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Downloads one bitmap off the main thread and stores it under its key in onPostExecute.
 */
final class ImageLoadTask extends AsyncTask {
	final ImageCache cache;
	String url;
	
	ImageLoadTask(ImageCache cache) {
		this.cache = cache;
	}
	
	@Override
	protected final Object doInBackground(Object... args) {
		Object[] vals = (Object[]) args;
		// vals[0] is the cache key and vals[1] the address; the field named url holds the key.
		url = (String) vals[0];
		Object result = Utility.downloadBitmap((String) vals[1]);
		return result;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		cache.activeLoads -= 1;
		
		// A failed download frees its key, so a later request tries it again; either way the
		// next queued request starts.
		if (bitmap != null) {
			cache.bitmaps.put(url, bitmap);
			cache.adapter.notifyDataSetChanged();
		} else {
			cache.pending.remove(url);
		}
		if (!cache.queue.isEmpty()) {
			PendingImageRequest req = (PendingImageRequest) cache.queue.pop();
			cache.activeLoads += 1;
			new ImageLoadTask(cache).execute(req.url, req.extra);
		}
	}
}
