/*
 * Runs a full-screen photo viewer made of an ImageShowFlipper, previous, next and slideshow
 * buttons, a title, a progress bar and a share button. onCreate binds the views and gives the
 * flipper the image list from the "bundleimages" extra plus the storedImage flag. onPostCreate
 * then attaches the flipper, which builds its views and cache, and sets the start index, which
 * loads the first image. For that reason setImageUrls and setLocalMode must come before
 * onPostCreate. Manual switches are limited to one per 500 ms. Each list entry is itself a list:
 * item 0 is the title and shared link, item 1 the cache key, and item 2 the URL or file path.
 */
package nl.obbetix.cb.graphics.photoviewer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

import nl.obbetix.res.AnimationIds;
import nl.obbetix.res.AppSettings;
import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.facebook.FacebookButton;

public class ImageShowActivity extends Activity implements View.OnClickListener {

	// state variables for sliding images/controls
	private RelativeLayout controlsLayout;
	private LinearLayout detailsLayout;
	private TextView titleView;
	private ProgressBar progressBar;
	ImageShowFlipper flipper;

	private ImageButton previousButton;
	private ImageButton nextButton;
	private ImageButton slideshowButton;
	FacebookButton shareButton;
	
	/**
	 * Starts at creation time, so a switch within the first 500 ms is ignored.
	 */
	private long lastSwitchTime = System.currentTimeMillis();

	private Boolean storedImage = false;
	Tracker tracker;
	private GoogleAnalytics analytics;

	/**
	 * Resets the view on screen before the flipper moves away from it.
	 */
	private void resetCurrentView() {

		ImageShowView view = (ImageShowView) flipper.getCurrentView(); 
		view.reset();
	}


	public final void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * ImageFetchTask calls this with true in onPreExecute and with false in onPostExecute.
	 */
	public final void showProgress(boolean show) {
		synchronized (this) {
			if (show && !progressBar.isShown()) {
				progressBar.setVisibility(View.VISIBLE);
			} else if (progressBar.isShown()) {
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public final boolean showPrevious() {
		// Throttle example: with the last switch at 10,000 ms, a call at 10,400 gives 9,900 >
		// 10,000, which is false, so it is ignored; a call at 10,600 is accepted.
		if ((System.currentTimeMillis() - 500) > lastSwitchTime) {
			resetCurrentView();
			// The animations are set before flipping so that they apply to this transition.
			flipper.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out));
			flipper.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), AnimationIds.slide_in_previous));
			lastSwitchTime = System.currentTimeMillis();
			// The flipper's override steps the index with wrap-around and loads the image.
			flipper.showPrevious();
			return true;
		}
		return false;
	}
	
	public final boolean showNext() {
		if ((System.currentTimeMillis() - 500) > lastSwitchTime) {
			resetCurrentView();
			flipper.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out));
			flipper.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), AnimationIds.slide_in_next));
			lastSwitchTime = System.currentTimeMillis();
			flipper.showNext();
			return true;
		}
		return false;
	}

	public final void showControls() {
		if (!controlsLayout.isShown()) {

			controlsLayout.setVisibility(View.VISIBLE);
			detailsLayout.setVisibility(View.VISIBLE);
		}
	}

	public final ImageShowFlipper getFlipper() {
		return flipper;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.previous_button) {
			this.showPrevious();
		}
		else if (id == ViewIds.next_button) {
			this.showNext();
		}
		else if (id == ViewIds.slideshow_button) {
			
			// Toggles the slideshow. Playing uses fade animations and the 6000 ms interval set in
			// onPostCreate, and the button image swaps to match the new state.
			if (flipper.isFlipping()) {
				
				flipper.stopFlipping();
				slideshowButton.setBackgroundResource(DrawableIds.slideshow_play);
			} else {
				
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out));
				flipper.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_in));
				flipper.startFlipping();
				slideshowButton.setBackgroundResource(DrawableIds.slideshow_pause);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Fits the active image again, since the view size changes with the configuration.
		flipper.revealActiveView();
	}

	@Override
	public void onCreate(Bundle icicle) {

		// free memory
		System.gc();

		super.onCreate(icicle);

	    analytics = GoogleAnalytics.getInstance(this);
	    // ShareClickListener reads this tracker through the package-private field.
	    tracker = analytics.getTracker(getResources().getString(StringIds.analytics_tracking_id));

		setContentView(LayoutIds.image_show);
		flipper = (ImageShowFlipper) findViewById(ViewIds.image_flipper);
		progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
		controlsLayout = (RelativeLayout) findViewById(ViewIds.controls_layout);
		detailsLayout = (LinearLayout) findViewById(ViewIds.details_layout);
		previousButton = (ImageButton) findViewById(ViewIds.previous_button);
		nextButton = (ImageButton) findViewById(ViewIds.next_button);
		nextButton.setEnabled(true);
		slideshowButton = (ImageButton) findViewById(ViewIds.slideshow_button);
		titleView = (TextView) findViewById(ViewIds.title_text);

		// get the bundle containing the images...
		Bundle extras = getIntent().getBundleExtra("bundleimages");
		// A missing "bundleimages" extra gives a null bundle and a NullPointerException here.
		this.flipper.setImageUrls((ArrayList) extras
				.getSerializable("imagesurllist"));
		// or photo stored internally
		this.storedImage = getIntent().getBooleanExtra("storedImage",
				false);
		
		this.flipper.setLocalMode(storedImage);

		// set the share on facebook button
		this.shareButton = (FacebookButton) findViewById(ViewIds.facebook_button);
		shareButton.setOnClickListener(new ShareClickListener(this));
		// A boolean resource decides whether the share button is visible.
		shareButton.setVisibility(getResources().getBoolean(AppSettings.facebook_share_enabled)?View.VISIBLE:View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Clears both image views, then removes them and empties the main layout so that their
		// bitmaps are no longer referenced.
		flipper.clearViews();
		flipper.removeAllViews();
		ViewGroup main = (ViewGroup) findViewById(ViewIds.main_layout);
		main.removeAllViews();
		System.gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	protected void onPause() {

		super.onPause();
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		// Must come before setCurrentIndex, because showImageAt needs the activity, cache and
		// views that attach creates.
		flipper.attach(this);
		Bundle extras = getIntent().getExtras();
		// A missing "galleryindex" gives 0; an index outside the list is ignored by
		// setCurrentIndex.
		flipper.setCurrentIndex(extras.getInt("galleryindex"));
		flipper.setFlipInterval(6000);

		this.showProgress(false);
		
		// listen for button clicks
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		slideshowButton.setOnClickListener(this);	
		// The controls start hidden; showControls makes them visible again.
		controlsLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.GONE);
		
	}
}
