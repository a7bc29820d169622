/*
 * Pages through the image list with only two ImageShowViews, alternating between them. activeSlot
 * records which one is on screen. showNext and showPrevious put a loading bitmap in the incoming
 * view, swap the slot, step currentIndex with wrap-around and call showImageAt. showImageAt fills
 * the active view from a local file in local mode, from ImageCache, or by starting an
 * ImageFetchTask, and cancels the previous fetch first. setImageUrls must be called, then attach,
 * before setCurrentIndex or any flip.
 */
package nl.obbetix.cb.graphics.photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import nl.obbetix.res.DrawableIds;

public class ImageShowFlipper extends ViewFlipper {
	
	/**
	 * The imageUrls index of the image in the active view.
	 */
	private int currentIndex = 0;
 	private ImageFetchTask fetchTask;
	private ImageShowActivity activity;
	private ArrayList imageUrls;
	private ImageCache imageCache;
	private Boolean localMode = false;
	/**
	 * 0 means frontView is active and 1 means backView is active. This stays in step with the
	 * displayed child because both change on every flip and frontView was added first.
	 */
	private int activeSlot = 0;
	private ImageShowView frontView;
	private ImageShowView backView;

	public ImageShowFlipper(Context context) {
		super(context);
	}

	public ImageShowFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// show image at a specific index in the imageshowlist
	private void showImageAt(int index) {
		
		// set the title text
		activity.setTitleText((String) ((ArrayList) imageUrls.get(index)).get(0));
		
		// start fetching; cancel current fetching task first
		if (this.fetchTask != null) {
			// Cancelling makes the old task reset its own view instead of showing a late image.
			this.fetchTask.cancel(true);
		}
		if (index >= 0 && index < imageUrls.size()) {
			// still within the size of current array??
			ImageShowView image = (activeSlot == 0)? frontView : backView;
			// Item 1 of the entry is the cache key.
			String cacheKey = (String) ((ArrayList) imageUrls.get(index)).get(1);
			
			Bitmap cachedImage = imageCache.get(cacheKey);
			
			// Local mode reads the file at item 2 and never checks the cache.
			if (localMode) {
				
				// the stored file path is at index 2
				String imagePath = (String) ((ArrayList) imageUrls.get(index)).get(2);
				File file = new File(imagePath);
				image.clear();
				if (file.exists()) {
					// read and decode the image
				    	FileInputStream fi;
					try {
						fi = new FileInputStream(file);
				    	// If reading fails, the exception is only logged and the view stays
				    	// cleared.
				    	Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fi.getFD());
				    	image.setImageBitmap(bitmap);
						fi.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
			// is there a cached version, use that:
			else if (cachedImage != null) {
				// A cache hit shows the image with no network call.
				image.clear();
				image.setImageBitmap(cachedImage);
				Log.d("imageshow", "caching to.......... " + index + " flname: " + cacheKey);
			}
			else {
				// On a cache miss, item 2 (the URL) and item 1 (the key) are passed in that order,
				// which matches fetchBitmap's params[0] and params[1]. The task caches the result
				// itself.
				Log.d("imageshow", "fetching to.......... " + index + " flname: " + cacheKey);
				// fetch the photo in the background
				fetchTask = (ImageFetchTask) new ImageFetchTask(image, activity).execute(new String[] {
						(String) ((ArrayList) imageUrls.get(index)).get(2),
						((String) ((ArrayList) imageUrls.get(index)).get(1))});
			}
		}
	}

	private ImageShowView createImageView() {
		ImageShowView image = new ImageShowView(activity.getBaseContext());
		// The view is its own touch listener, and MATRIX scaling lets fitImage position the
		// bitmap.
		image.setOnTouchListener(image);
		image.setActivity(activity);
		image.setScaleType(ImageView.ScaleType.MATRIX);
		image.setDrawingCacheEnabled(false);
		image.setWillNotCacheDrawing(false);
		image.setWillNotDraw(false);
		image.buildDrawingCache(false);
		// our initial picture is a loader
		image.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), 
        		DrawableIds.image_loading));
		
		return image;
	}
	
	private void resetActiveView() {

		ImageShowView view;
		if (activeSlot == 0) {
			view = frontView;
		}
		else {
			view = backView;
		}
		view.clear();
	}
	
	public final ArrayList getImageUrls() {
		return this.imageUrls;
	}
	
	public final void setCurrentIndex(int index) {	
		
		if (index < this.imageUrls.size() && index >= 0) {
			Log.d("imageshow", "index is:" + index);
			this.currentIndex = index;
			showImageAt(index);
		}
	}

	public final void setLocalMode(Boolean value) {
		this.localMode = value;
	}
	
	public final void setImageUrls(ArrayList list) {
		this.imageUrls = list;
	}

	/**
	 * Creates the cache and both views. Adding frontView first makes it child 0, matching
	 * activeSlot 0.
	 */
	public final void attach(ImageShowActivity activity) {
		this.activity = activity;
		
		// create the cache for fetched images
		imageCache = new ImageCache(activity);
		// two views needed for sliding....
		frontView = createImageView();
		this.addView(frontView);
		backView = createImageView();
		this.addView(backView);
	}
	
	public final int getCurrentIndex() {
		return this.currentIndex;
	}

	public final void revealActiveView() {
		
		ImageShowView view = (activeSlot== 0)? frontView : backView;
		view.fitImage();
	}
	
	public final ImageCache getImageCache() {
		return imageCache;
	}
	
	public final void clearViews() {
		frontView.clear();
		backView.clear();
	}
	
	@Override
	public void showNext() {
		Log.d("imageshow", "showing next" + this.getChildCount() + " fetching: " + this.currentIndex + " active view: " + activeSlot);
		
		// Picks the view that is not active now; with two children, the flip brings this one in.
		ImageShowView viewbefore = (this.activeSlot == 0)? backView : frontView;
		// loading icon here
		viewbefore.setImageBitmap(BitmapFactory
				.decodeResource(this.getResources(), DrawableIds.image_loading));
		activeSlot = (activeSlot == 0)? 1 : 0;
		super.showNext();
		
		// Wraps past the end: with 5 images, index 4 goes to 0.
		if ((this.currentIndex + 1) >= this.imageUrls.size()) {
			currentIndex = 0;
		}
		else {
			currentIndex += 1;
		}
		resetActiveView();
		showImageAt(currentIndex);
	}

	@Override
	public void showPrevious() {
		Log.d("imageshow", "showing pervious");
		
		ImageShowView viewbefore = (this.activeSlot == 0)? backView : frontView;
		// loading icon here
		viewbefore.setImageBitmap(BitmapFactory
				.decodeResource(this.getResources(), DrawableIds.image_loading));
		activeSlot = (activeSlot == 0)? 1 : 0;
		super.showPrevious();
		resetActiveView();
		// Wraps before the start: with 5 images, index 0 goes to 4.
		if ((this.currentIndex - 1 < 0)) {
			currentIndex = this.imageUrls.size() - 1;
		}
		else {
			currentIndex -= 1;
		}
		showImageAt(currentIndex);
	}
}
