package nl.obbetix.cb.graphics.photoviewer;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps the images fetched for one image show in memory, by key, so stepping back to an image
 * does not download it again. It lives as long as the activity's flipper; nothing is stored on
 * disk, so a later show never gets an old picture under a reused key.
 */
public final class ImageCache {

	private final LruCache<String, Bitmap> bitmaps;

	/**
	 * The cache may use an eighth of the memory the system grants the activity; the least recently
	 * used images are dropped first.
	 */
	public ImageCache(ImageShowActivity activity) {
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		int maxBytes = manager.getMemoryClass() * 1024 * 1024 / 8;
		bitmaps = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/** Returns the image stored under the key, or null when there is none. */
	public final Bitmap get(String key) {
		return bitmaps.get(key);
	}

	/** Stores the image under the key; fetch tasks call this from their background thread. */
	public final void put(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}
}
