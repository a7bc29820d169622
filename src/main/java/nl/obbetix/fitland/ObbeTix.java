package nl.obbetix.fitland;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.controls.camera.AvatarPicker;
import nl.obbetix.custom.booking.ReservationView;
import nl.obbetix.custom.card.CardView;
import nl.obbetix.facebook.FacebookShare;
import nl.obbetix.facebook.graphapi.FacebookGraphClient;
import nl.obbetix.facebook.graphapi.FeedFragment;
import nl.obbetix.fitland.loader.XmlController;
import nl.obbetix.fitland.unit.ContentUnit;
import nl.obbetix.twitter.TwitterManager;

/**
 * ObbeTix is the main Activity of this project.
 * 
 * It shows a menu on top and a content area below.
 * Every menu item belongs to a unit, and every type of unit has its own class that is in charge of showing the content.
 */
public class ObbeTix extends MapActivity { 
	
	// Dialog handed to the AvatarPicker
	private AlertDialog dialog;
	
	// The application handler to enable code execution
	public final Handler handler = new Handler();
	
	// A boolean flag for checking fullscreen
	private boolean fullscreen = false;
	
	// A MapView that is created only once and then reused
	private MapView mapView;
	
	// The keyHandler that gets key events before the activity handles them
    private KeyHandler keyHandler;
    
    // The controller for the menu
    MenuController menuController;
	
    // Units from the CMS are parsed and stored here
	ArrayList units;
	
	// The analytics tracker, used for tracking the selected menu items
	private Tracker analyticsTracker;
	
	private GoogleAnalytics analyticsInstance;
	
	// The units created from the parsed data
	ArrayList unitList = new ArrayList();
	
	// Facebook Graph API Client
	private FacebookGraphClient facebookSession;
	
	/**
	 * Kept so that onDestroy can cancel the same alarm that onCreate scheduled.
	 */
	private PendingIntent alarmIntent = null;

	// The AvatarPicker that handles the activity results
	private AvatarPicker cameraController;
	
	// The CardView that is told when a photo was taken
	private CardView cardController;

	// Updates the UI with the loaded units
	final Runnable updateRunnable = new UpdateUiRunnable(this);

	
	/**
	 * Required by MapActivity. No route is ever shown here.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	public final MenuController getMenuController() {
		return menuController;
	}

	/**
	 * Created on the first call and reused afterwards, so every caller gets the same MapView
	 * instance.
	 */
	public final MapView getMapView() {
		if (mapView==null)
			mapView = new MapView(this, getString(R.string.maps_api_key));
		return mapView;
	}
	
	public final AvatarPicker getCameraController() {
		return cameraController;
	}

	public final Tracker getAnalyticsTracker() {
		return analyticsTracker;
	}
	
	// Loads the units with the XmlController
	void loadUnits() {
		// Replaces units. UpdateUiRunnable treats a null or empty result as a failed load.
		units = new XmlController(this).loadUnits();
	}
	
	/**
	 * Can be called from any thread, because runOnUiThread moves the work to the UI thread.
	 */
	public final void showMessage(String text) { // Shows the message text on the UI thread
		runOnUiThread(new ToastRunnable(this, text));
	} 
	
	/**
	 * i is a position in unitList, which UpdateUiRunnable fills in menu order.
	 */
	public final void refreshUnit(int i) { // Refreshes a Unit by index i
		((ContentUnit)unitList.get(i)).load();
	}
	
	/**
	 * INVISIBLE keeps the spinner's layout space, so hiding it does not shift other views.
	 */
	public final void setWorkingVisible(boolean show) { // Shows/Hides the small loading spinner
		ProgressBar spinner = (ProgressBar)findViewById(R.id.workingProgressBar);
		if(show) {
			spinner.setVisibility(View.VISIBLE);
		} else {
			spinner.setVisibility(View.INVISIBLE);
		}
		
	}
	
	public final boolean isFullscreen() { // Checks for fullscreen state
		return fullscreen;
	}
	
	public final ArrayList getUnits() { // Returns the ObbeTix units
		return units;
	}
	
	public final void setKeyHandler(KeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

	public final void setCardController(CardView card) {
		this.cardController = card;
	}

	
	/**
	 * The fullscreen and base containers are swapped, so only one is visible at a time. The flag
	 * tracks which one that is.
	 */
	public final void setFullscreen(boolean newState) { // Sets the layout for fullscreen
		View base = findViewById(R.id.baseContainer);
		View fs = findViewById(R.id.fullscreenContainer);
		fullscreen = newState;
		if(newState) {
			fs.setVisibility(View.VISIBLE);
			base.setVisibility(View.INVISIBLE);
		} else {
			fs.setVisibility(View.INVISIBLE);
			base.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Replaces any earlier fullscreen view, so the container holds at most one child.
	 */
	public void setFullScreenView(android.view.View v) { // Sets the fullscreen view
		RelativeLayout container = (RelativeLayout) findViewById(R.id.fullscreenContainer);
		container.removeAllViews();
		container.addView(v);
	}
	

	/**
	 * Every result goes to cameraController first, whatever the request code. A successful request
	 * 2 needs setCardController to have been called beforehand.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // Forwards the result of various Activities that have called them with startActivityForResult()
		Log.d("camera", "ObbeTix result");
		cameraController.handleResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 2) {
			cardController.showPhotoHint();
		} else if(requestCode == 32665) {
			FacebookGraphClient.getSession().authorizeCallback(requestCode, resultCode, data);
		}
	}
	
	/// Lifecycle methods
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Use a 32 bit window format
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { // Called when this activity is created
		
		super.onCreate(savedInstanceState);
		
		new AppStrings("nl"); // Fixated Dutch
		
		// The theme and window feature must be set before setContentView to take effect.
		if(android.os.Build.VERSION.SDK_INT>=11) {
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		// A static value shared by every ReservationView. It is set before any unit is created.
		ReservationView.sessionCount = 6;
		
		analyticsInstance = GoogleAnalytics.getInstance( this );
		// The tracker reads its id from resources. MenuController logs each selected menu item
		// through it.
		analyticsTracker = analyticsInstance.getTracker(getResources().getString(R.string.ga_trackingId));
		
		// All findViewById calls below, including those in setFullscreen and MenuController, need
		// this layout set first.
		setContentView(R.layout.main);
		
		Log.d("ObbeTix", "ObbeTix onCreate " );
		
		// The AlarmListener makes the app restart on the next resume after 30 minutes
		
		Log.d("ObbeTix", "ObbeTix set30MinutsTimer " );
		
		// Wall-clock time 30 minutes from now. An RTC alarm does not wake the device, so it fires
		// at the next wake after that time.
		Calendar cal = Calendar.getInstance(); 
        cal.add(Calendar.MINUTE, 30);
		
		Intent intent = new Intent(this, AlarmListener.class);
        // A fixed request code with FLAG_UPDATE_CURRENT gives every instance an equal
        // PendingIntent. Each new alarm therefore replaces the previous one instead of adding
        // another.
        alarmIntent = PendingIntent.getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarms.set(AlarmManager.RTC, cal.getTimeInMillis(), alarmIntent);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout introLoader = new RelativeLayout(this);
		introLoader.setGravity(Gravity.CENTER_HORIZONTAL);
		introLoader.setLayoutParams(params);
		introLoader.setBackgroundResource(R.drawable.base_intro_loader);
		introLoader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)); 
		RelativeLayout splash = (RelativeLayout)findViewById(R.id.splash);
		splash.addView(introLoader);
		
		// Show the splash
		findViewById(R.id.splash).setVisibility(View.VISIBLE);
		
		// Starts in fullscreen mode. UpdateUiRunnable later makes baseContainer visible once the
		// units are built.
		setFullscreen(true); // Set the fullscreen
		// This must exist before the units are shown, because UpdateUiRunnable clears and selects
		// the menu through it.
		menuController = new MenuController(this);
		
		// Instantiate the UpdateThread
		new UpdateThread(this).start();
		
		// Debug info to check which density screen is used
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Densities other than low, medium and high log nothing.
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				Log.d("display", "low");
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				Log.d("display", "medium");
				break;
			case DisplayMetrics.DENSITY_HIGH:
				Log.d("display", "high");
				break;
		}
		
		// Initialize the TwitterManager
		TwitterManager.init(PreferenceManager.getDefaultSharedPreferences(this), new TwitterCallbackAdapter(this) );

		// Initialize Facebook
		String facebookAppId = getString(R.string.facebook_app_id);
		facebookSession = new FacebookGraphClient(facebookAppId, this, getApplicationContext(), new String[] { "publish_stream" });
		
		// Now set the client on the static FeedFragment
		FeedFragment.setClient(facebookSession);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		String appName = getString(R.string.app_full_name);
		String message = String.format(AppStrings.shareMessageFormat, appName);
		String description = String.format(AppStrings.shareDescriptionFormat, appName);
		String chosenCompany = getString(R.string.application_url_name);
		String logoUri = String.format("http://cms.example/cms/applications/%s/Icon.png", chosenCompany);
		// The logo URL is URL-encoded into the img parameter, and text carries the same share
		// message as message. The app name is appended as it is, without encoding.
		String proxyUri = "http://cms.example/proxy.php?img="+URLEncoder.encode(logoUri);
		proxyUri += "&text="+URLEncoder.encode(String.format(AppStrings.shareMessageFormat, getResources().getString(R.string.app_full_name)));
		proxyUri += "&app="+getResources().getString(R.string.application_url_name);
		Log.d("Proxy", " "+proxyUri);
		
		FacebookShare.init(this, connectivityManager, facebookAppId, message, description, proxyUri, logoUri);
		
		// Twitter init
		TwitterManager.getInstance().configure(this, getResources().getString(R.string.app_full_name), getResources().getString(R.string.twitter_oauth_consumer_key), getResources().getString(R.string.twitter_oauth_consumer_secret));

		// AvatarPicker
		cameraController = new AvatarPicker(this, dialog);
	}

	/**
	 * An alarm-triggered restart leaves the alarm in place. Cancelling it would also cancel the
	 * alarm set by the new instance, since both use an equal PendingIntent.
	 */
	@Override
	public void onDestroy() { // Cleans up the alarm timer if neccessary
		super.onDestroy();
		
		Log.e("ObbeTix", "ObbeTix onDestroy " );
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	if(prefs.getBoolean("restartByTimer", false) == false) { 
    		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
    		am.cancel(alarmIntent);
    	} else {
    		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restartByTimer",false).commit();
    	}
		
	}
	
	/**
	 * keyHandler gets the first chance at every key. An unhandled back press on a later item
	 * returns to item 0. On item 0, or before units are loaded, it falls through to default
	 * handling, and false is returned.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) { // Forwards key events to the keyHandler first; the back key returns to the first menu item
		boolean handled = false;
        if (keyHandler != null) {
            handled = keyHandler.onKey(keyCode, event);
        }
        if (!handled) 
        {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            	if(menuController.getSelectedIndex() == 0 || units == null) {
            		handled = false;
                    super.onKeyUp(keyCode, event);
            	} else {
            		handled = true;
            		menuController.selectMenuItem(0);
            	}
            	
            } else {
	            handled = false;
	            super.onKeyUp(keyCode, event);
            }
        }
        return handled;
	}

	/**
	 * Written to the default preferences so the flag outlives this instance. onResume clears it
	 * again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		Log.d("ObbeTix", "ObbeTix onPause " );
		
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("theappispaused", true);
		editor.commit();
		
	}
	
	@Override
	public void onResume() { // Restart the app if neccessary
		super.onResume();
			
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("theappispaused", false);
		editor.commit();
		
		Log.d("ObbeTix", "ObbeTix onResume " );
		
		Log.d("ObbeTix", "ObbeTix onResume boolean " +PreferenceManager.getDefaultSharedPreferences(this).getBoolean("restartOnResume", false));
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Set by AlarmListener once 30 minutes have passed.
		if(prefs.getBoolean("restartOnResume", false)) {
			Log.d("ObbeTix", "ObbeTix onResume restartOnResume");
			
			// restart app
			Intent i = getPackageManager()
		    .getLaunchIntentForPackage( getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Stored before startActivity so that this instance's onDestroy keeps the alarm rather
			// than cancelling it.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restartByTimer",true).commit();
			startActivity(i);
			
			// Cleared so that the next resume does not restart again.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restartOnResume",false).commit();
			
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// A one-shot notice. The flag is cleared before the dialog is shown, so it appears only
		// once. The text falls back to an empty string when none is stored.
		if(prefs.getBoolean("showTheNotification", false)) {
			
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("showTheNotification",false).commit();
			
    		
    		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	    	builder.setMessage(PreferenceManager.getDefaultSharedPreferences(this).getString("showTheNotificationString", ""))
    	    	       .setCancelable(false)
    	    	       .setPositiveButton(AppStrings.okLabel, new DismissListener(this));
    	    	AlertDialog alert = builder.create();
    	    	alert.show();
    		
		}
	}
	
	/**
	 * Returning null carries nothing across a configuration change.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		Log.w("ObbeTix", "ObbeTix onRetainNonConfigurationInstance" );
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("ObbeTix", "Started tracking");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("ObbeTix", "Stopped tracking");
	}

}
