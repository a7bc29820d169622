/*
 * In-memory bitmap cache with a cap on concurrent downloads. loadImage returns a stored bitmap or
 * starts an ImageLoadTask, which stores the result and then starts the next queued request.
 */
package nl.obbetix.facebook.graphapi;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import java.util.Hashtable;
import java.util.Stack;

public final class ImageCache {
	BaseAdapter adapter;
	int activeLoads = 0;
	Hashtable bitmaps = new Hashtable();
	Hashtable pending = new Hashtable();
	/**
	 * This is a stack, so the most recently queued request is the next one ImageLoadTask starts.
	 */
	Stack queue = new Stack();
	
	public final Bitmap loadImage(String key, String url) {
		Bitmap image = (Bitmap) bitmaps.get(key);
		
		if (image != null) {
			// A hit asks the adapter to redraw, so setAdapter must have been called first.
			adapter.notifyDataSetChanged();
		} else if (!pending.containsKey(key)) {
			pending.put(key, ""); //$NON-NLS-1$
			
			// at most 15 downloads run at once, the rest wait on the stack
			if (activeLoads >= 15) {
				queue.push(new PendingImageRequest(this, key, url));
			} else {
				activeLoads += 1;
				new ImageLoadTask(this).execute(key, url);
			}			
		}
		
		// Null both on a miss and for a key already being fetched.
		return image;
	}
	
	public final void setAdapter(BaseAdapter adapter) {
		// Swapping the adapter drops queued and pending requests but keeps stored bitmaps.
		this.adapter = adapter;
		pending.clear();
		activeLoads = 0;
		queue.clear();
	}
}
