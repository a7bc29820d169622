/*
 * Builds a scrolling contact screen with one card per contact, showing its address lines, tappable
 * phone and email text and a static map strip, followed by a message form, share buttons and a
 * push-notification toggle. The constructor starts the cloud-to-phone helper, derives every view
 * id from randomId and shows a consent dialog until a stored flag says the screen has been opened
 * before. createView supplies the empty container, and onLoadStart later finds it by randomId and
 * fills it, so the two must run in that order. onClick dispatches on view id. Send validates the
 * email, builds a hex digest key and posts a form. The locator button asks the GPS and network
 * providers for a fix and hands it to updateLocationUi, which starts a GeocodeTask.
 * routeFromLocation either opens a directions view or waits for a fix, sharing usersLocation,
 * searchingLocation and the location listeners with the other location methods.
 */
package nl.obbetix.fitland.unit.units;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.OverlayItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.ImageLoader;
import nl.obbetix.base.IntentHelper;
import nl.obbetix.facebook.FacebookButton;
import nl.obbetix.fitland.KeyHandler;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.functions.CloudToPhone;
import nl.obbetix.fitland.functions.SelfLoadingImageView;
import nl.obbetix.fitland.unit.ContentUnit;
import nl.obbetix.fitland.xml.unit.ContactsUnit;
import nl.obbetix.fitland.xml.unit.model.Contact;
import nl.obbetix.framework.services.google.MarkerOverlay;
import nl.obbetix.twitter.TwitterManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * A content unit that also acts as the click listener for its own buttons and as the app's key
 * handler once onLoadFinished has registered it.
 */
public final class ContactUnit extends ContentUnit implements View.OnClickListener, KeyHandler{
	
	/**
	 * The view-id fields are static, so every instance writes them in its constructor and the
	 * values from the most recently constructed unit are the ones onClick compares against.
	 */
	private static int sendButtonId;
	private static int locatorButtonId;
	private static int notificationButtonId;
	private static int emailFieldId;
	/**
	 * Id of the comment field. onClick reads it only when the unit data allows comments, which is
	 * the same condition under which onLoadStart creates that field.
	 */
	static int messageFieldId;
	private static int emailButtonId;
	private static int twitterButtonId;
	/**
	 * Obtained only in the locator branch of onClick, just before getLocationFromProvider runs,
	 * which dereferences it.
	 */
	LocationManager locationManager;
	/**
	 * The last fix stored by routeFromLocation. Once it is non-null, later routeFromLocation calls
	 * skip the lookup and go straight to the directions intent.
	 */
	Location usersLocation;
	/**
	 * Set to true only while routeFromLocation is looking up a fix. routeFromLocation resets it on
	 * every entry.
	 */
	boolean searchingLocation=false;
	/**
	 * Destination coordinates written into the daddr part of the directions URI.
	 */
	private double destLatitude;
	private double destLongitude;
	/**
	 * The marker currently on the map. showLocationOnMap removes it before adding the new one, so
	 * only one user marker is shown at a time.
	 */
	private OverlayItem overlayItem;
	/**
	 * showLocationOnMap does nothing while this is null.
	 */
	private MarkerOverlay overlay;
	/**
	 * Created and initialised in the constructor. Its isListening state sets the toggle's initial
	 * check and decides which branch a toggle click takes.
	 */
	CloudToPhone cloudToPhone;
	// remembers whether the app has been opened before
    final SharedPreferences sharedPreferences = app.getSharedPreferences("sharedInfo"+app.getString(R.string.app_name), Context.MODE_PRIVATE);
    
    /**
     * Set to true by the locator button. updateLocationUi starts geocoding only while it is true.
     */
    private boolean gettingLocation;
	
    //is used for sending the message back to the Main thread
    static Handler updateHandler;
        
	/**
	 * Field initialisers, including the shared preferences and both location listeners, run after
	 * super has set app and before this body runs, so everything below can use them.
	 */
	public ContactUnit(ObbeTix app, int unitIdentifier) {
		super(app, unitIdentifier, "contacts");
		// Padding of 10, 15, 10 and 0 dp, converted to pixels by the menu controller.
		setPadding(app.getMenuController().dpToPx(10), app.getMenuController().dpToPx(15), app.getMenuController().dpToPx(10), app.getMenuController().dpToPx(0));
		
		//initialize cloudToPhone
		cloudToPhone = new CloudToPhone(app, app.getString(R.string.cloud_to_phone_sender_id), app.getString(R.string.base_url)+app.getString(R.string.cloud_to_phone_url), new Intent(), app.getString(R.string.application_url_name));
		// Initialised here, before any view exists, because onLoadStart reads isListening when it
		// builds the toggle.
		cloudToPhone.init();

		// All ids are distinct offsets from randomId. The container itself uses randomId and the
		// geodata text uses randomId+3, so none of them collide within this unit. For example, a
		// randomId of 1000 gives 1004 for send and 1009 for the email field.
		sendButtonId = randomId + 4;
		locatorButtonId= randomId+6;
		notificationButtonId =randomId+8;
		emailFieldId =randomId+9;
		messageFieldId =randomId+10;
		emailButtonId = randomId+11;
		twitterButtonId = randomId+13;
		
		// The flag defaults to false, so the dialog appears on every construction until
		// firstTimeOpened has been stored as true. Because the dialog cannot be cancelled, the
		// user must choose accept or decline.
		if(!sharedPreferences.getBoolean("firstTimeOpened", false)){
        			AlertDialog.Builder builder = new AlertDialog.Builder(app);
        		        builder.setMessage(app.getString(R.string.app_name)+" "+AppStrings.firstTimeMessage)
        		               .setCancelable(false)
        		               .setPositiveButton(AppStrings.acceptButton, new OkClickListener(this))
        		               .setNegativeButton(AppStrings.declineButton, new CancelClickListener(this));
        		        AlertDialog alert = builder.create();
        		        alert.show();
		 }		
	}
	
	
	/**
	 * Precondition: locationManager must already be set. If the provider is enabled, it registers
	 * mapLocationListener for updates and returns the provider's last known fix, which may still
	 * be null. If the provider is disabled, it shows a long toast with the given message and
	 * returns null.
	 */
	private Location getLocationFromProvider(String provider, String notEnabledMessage){
		Location location =null;
		if (locationManager.isProviderEnabled(provider)) {
			// Updates arrive at most every 10 seconds and only after a move of 10 metres.
			// removeLocationUpdates unregisters locationListener, not this listener.
			locationManager.requestLocationUpdates(provider, 10000, 10, mapLocationListener);
			location = locationManager.getLastKnownLocation(provider); 		

		} else {
			Context context = this.app;
		    int duration = Toast.LENGTH_LONG;
		    Toast toast = Toast.makeText(context, notEnabledMessage, duration);
		    toast.show();
		}
		return location;
	}

	/**
	 * Opens the route from the user's location to the destination,
	 * looking up the user's location first when it is not known yet.
	 */
	final void routeFromLocation(final Location location){ 
		Log.d("ObbeTix", "ContactUnit direction usersLocation "+usersLocation+" location "+location);
		searchingLocation=false;
		// A lookup is needed only when neither a stored fix nor a passed one exists. Otherwise the
		// method goes straight to the directions intent.
		if(usersLocation==null&&location==null){
			searchingLocation=true;
			LocationManager manager;
			manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			
			// The criteria ask for fine accuracy without altitude or bearing, and allow cost and
			// high power. Passing false to getBestProvider lets it return a provider that is
			// currently disabled.
			Criteria criteria = new Criteria();
		    criteria.setAccuracy(Criteria.ACCURACY_FINE);
		    criteria.setAltitudeRequired(false);
		    criteria.setBearingRequired(false);
		    criteria.setCostAllowed(true);
		    criteria.setPowerRequirement(Criteria.POWER_HIGH);
		    String provider = manager.getBestProvider(criteria, false);
		    Location lastLoc = manager.getLastKnownLocation(provider);
			
			// The text view with id randomId+3 shows the search status.
			final TextView geoData =(TextView) app.findViewById(randomId+3);
			
			// With a cached fix, searchingLocation is still true, so the recursive call takes the
			// else branch and launches directions with lastLoc. After that, the fix is also drawn
			// on the map.
			if(lastLoc!=null){
				usersLocation=lastLoc;
				if(searchingLocation)routeFromLocation (lastLoc);
				showLocationOnMap(lastLoc);
				
			}else{
				// With no cached fix, locationListener is registered on the best provider and on
				// GPS with 100 ms and 1 m thresholds. A later fix arrives through that listener
				// rather than through this call.
				geoData.setText(AppStrings.locationSearching);
				provider = manager.getBestProvider(criteria, false);
			    manager.requestLocationUpdates(provider, 100, 1, locationListener);
			
				manager.requestLocationUpdates(
					      LocationManager. GPS_PROVIDER, 100, 1, locationListener);
			}
		}else{
			// A passed location replaces the stored one, so a fresh fix wins over an older cached
			// one.
			if(location!=null)usersLocation=location;
			//stop listening for location changes
			removeLocationUpdates();
			// Start and destination are each written as "lat, lng". For example, a user at 52.1,
			// 5.1 gives saddr=52.1, 5.1 followed by the daddr pair.
			final String uri = "http://maps.google.com/maps?saddr=" + usersLocation.getLatitude() + ", " + usersLocation.getLongitude() + "&daddr=" + destLatitude + ", " + destLongitude;
			
			// ACTION_VIEW lets whichever installed app handles this URI show the route.
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			app.startActivity(intent);
		}			
	}
	
	/**
	 * Acts only when overlay is set. It swaps the single marker, pans the map to the fix, stops
	 * locationListener updates and updates the geodata text.
	 */
	final void showLocationOnMap(Location location){
		if(overlay!=null){
			overlay.removeOverlay(overlayItem);
			MapController mc = app.getMapView().getController();
			// GeoPoint takes microdegrees as ints. For example, 52.3702 becomes 52370200, with the
			// cast truncating any remaining fraction toward zero.
			GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			overlayItem = new OverlayItem(point,AppStrings.overlayTitle,AppStrings.overlaySnippet);
			overlay.addOverlay(overlayItem);
			mc.animateTo(point);
			removeLocationUpdates();
			final TextView geoData =(TextView) app.findViewById(randomId+3);
		    geoData.setText("Location:"+" Lat:" +point.getLatitudeE6()+" Long: "+point.getLongitudeE6());
		    geoData.setText(AppStrings.locationFound);
		}
	}
	

	
    /**
     * Called from the locator branch of onClick. Each call hands the fix to a new GeocodeTask
     * bound to this unit, but only while gettingLocation is true.
     */
    final void updateLocationUi(Location currentLocation) {
        Log.v("GEO", "Update Ui");
        if(gettingLocation){
	        GeocodeTask location = new GeocodeTask(this, app);
	        location.execute(currentLocation);
        }
    }
    
    // stores that the app has been opened before
    static void markFirstTimeOpened(ContactUnit contactUnit){
    	// commit writes synchronously, so a unit constructed afterwards reads true and skips the
    	// consent dialog.
    	SharedPreferences.Editor editor = contactUnit.sharedPreferences.edit();
    	editor.putBoolean("firstTimeOpened", true);
    	editor.commit();
    }
    
    //stop the update
    private void removeLocationUpdates(){
    	// Unregisters only locationListener. Registrations of mapLocationListener made in
    	// getLocationFromProvider are not affected.
    	LocationManager service = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    	service.removeUpdates(locationListener);	
    }
 
    
    // Define a listener that responds to location updates
    private final LocationListener locationListener = new LocationChangeListener(this);
    
    /**
     * Registered by getLocationFromProvider and constructed with this unit.
     */
    final LocationListener mapLocationListener =new LocationForwarder(this);

	
	@Override
	protected final View createView() {
		final ScrollView list = new ScrollView(app);
		list.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		list.setVerticalFadingEdgeEnabled(false);	
        
		final LinearLayout netwerkError = new LinearLayout(app);
		netwerkError.setOrientation(LinearLayout.VERTICAL);
		netwerkError.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// This id is how onLoadStart finds the container through the activity.
		netwerkError.setId(randomId);
		list.addView(netwerkError);
        
        return list;
	}
	
	@Override
	public final boolean onKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && app.isFullscreen()) {
			app.setFullscreen(false);
			return true;
		}
		return false;
	}
	
	
	@Override
	protected final void onLoadStart() {
		// The unit data must be a ContactsUnit. The container is looked up through the activity,
		// so createView's view must already be attached.
		final ArrayList<Contact> contacts = ((ContactsUnit) getUnitData()).getContacts();
		final LinearLayout layList = (LinearLayout) app.findViewById(randomId);
		
		// Builds one card per contact. An empty list yields only the message, share and
		// notification sections.
		for (int i = 0; i < contacts.size(); i++) {
			final LinearLayout layHolder = new LinearLayout(app);
			layHolder.setBackgroundResource(R.drawable.base_contact_items_background);
			layHolder.setOrientation(LinearLayout.VERTICAL);
			layHolder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			layHolder.setPadding(app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11));
			
			final Contact contact = contacts.get(i);
			
			//for name
			final TextView name = new TextView(app);
			// Every Contact text field is trimmed, so each getter must return a non-null string.
			name.setText(contact.getName().trim());
			name.setTextColor(Color.parseColor("#492e06"));
			name.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			layHolder.addView(name);
			
			final TextView address1 = new TextView(app);
			address1.setText(contact.getAddress1().trim());
			address1.setTextColor(Color.parseColor("#492e06"));
			layHolder.addView(address1);
			
			final TextView address2 = new TextView(app);
			address2.setText(contact.getAddress2().trim());
			address2.setTextColor(Color.parseColor("#492e06"));
			layHolder.addView(address2);
			
			final TextView line1 = new TextView(app);
			line1.setText(contact.getLine1().trim());
			line1.setTextColor(Color.parseColor("#492e06"));
			layHolder.addView(line1);
			
			final TextView telephone = new TextView(app);
			telephone.setText(contact.getTelephone().trim());
			// set a selector color for the links
			telephone.setLinkTextColor(app.getResources().getColorStateList(R.color.selector_contact_clr));
			// Linkify.ALL makes phone numbers, email addresses and web URLs in this text
			// clickable.
			Linkify.addLinks(telephone, Linkify.ALL);
			layHolder.addView(telephone);
			
			final TextView email = new TextView(app);
			email.setText(contact.getEmail().trim());
			// set a selector color for the email link
			email.setLinkTextColor(app.getResources().getColorStateList(R.color.selector_contact_clr));
			// Only email addresses become clickable here.
			Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
			layHolder.addView(email);
			
			final TextView line2 = new TextView(app);
			line2.setText(contact.getLine2().trim());
			line2.setTextColor(Color.parseColor("#492e06"));
			layHolder.addView(line2);
			
			//spacer
			final TextView workaroundSpace = new TextView(app);
			// setHeight takes pixels, so every spacer is a fixed 10 pixels regardless of density.
			workaroundSpace.setHeight(10);
			workaroundSpace.setText("");
			workaroundSpace.setTextColor(Color.parseColor("#492e06"));
			layHolder.addView(workaroundSpace);
			
			//This RelativeLayout will wrap the image view to move the view into the middle of its parent
			final RelativeLayout linkList = new RelativeLayout(app);
			
			// 55 pixels matches the height requested in the static map URL below, so the image
			// fills the strip exactly.
			LayoutParams containerLayout = new LayoutParams(LayoutParams.FILL_PARENT, 55);//55 height since the map is created with that height
			
			linkList.setLayoutParams(containerLayout);
			linkList.setGravity(Gravity.CENTER);
			
			final SelfLoadingImageView imageView = new SelfLoadingImageView(app);
			// Touching the map image hands this contact to MapOpenTouchListener together with the
			// menu controller.
			imageView.setOnTouchListener(new MapOpenTouchListener(this, app.getMenuController(), contact));
			//get the highest dimension and use that to calculate map size
			final Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Taking the longer screen side makes the requested map wide enough for landscape as
			// well as portrait.
			final int width = display.getHeight() > display.getWidth()?display.getHeight():display.getWidth();
			
			// The map width is the longer side minus the 11 dp card padding on both sides. If
			// dpToPx(11) is 16, a 1280-pixel side gives 1248, which is then capped at 640.
			int mapWidth=width-app.getMenuController().dpToPx(11)*2;
			int makeScale=-1;
			// When capped, the image and the overlay get a fixed width of 640 pixels. Otherwise
			// makeScale stays -1, which is the value of FILL_PARENT.
			if(mapWidth>640){
				mapWidth=640;
				makeScale=640;
			}else{
				makeScale=-1;
			}

			// The center is 0.002 degrees of latitude north of the contact (52.0 becomes 52.002)
			// with the longitude unchanged, so the marker sits below the image's center. %7C is
			// the encoded pipe that separates the marker style from its coordinates.
			final String staticUrl = app.getString(R.string.static_map_url) +
					"?center=" + (contact.getLat() + 0.002) + "," + (contact.getLng() - 0.0) + //move the point of map to the center
					"&zoom=13" +
					"&size=" + mapWidth + "x55" +
					"&markers=color:44abff%7C" + contact.getLat() + "," + contact.getLng() +
					"&sensor=false";

			imageView.loadUrl(staticUrl);
			imageView.setLayoutParams(new LayoutParams(makeScale,LayoutParams.FILL_PARENT));
			// CENTER draws the bitmap unscaled and centered, cropping it if it is larger than the
			// view.
			imageView.applyScaleType(ImageView.ScaleType.CENTER);
			//overlay drawn on top of the map
			final ImageView dropOverMap = new ImageView(app);
			dropOverMap.setBackgroundResource(R.drawable.base_maps_forground_background_overlay);
			
			dropOverMap.setLayoutParams(new LayoutParams(makeScale, LayoutParams.FILL_PARENT));
			
			//add image to the layout which is going to be placed in bordered background
			linkList.addView(imageView);
			linkList.addView(dropOverMap);
			
			//add all to list
			layHolder.addView(linkList);
			
			layList.addView(layHolder);
		}
		
		//for the message area
		final LinearLayout messageBoxHolder = new LinearLayout(app);
		messageBoxHolder.setBackgroundResource(R.drawable.base_contact_items_background);
		messageBoxHolder.setOrientation(LinearLayout.VERTICAL);
		messageBoxHolder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		//for makeup affect
		messageBoxHolder.setPadding(app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11));
		
		//spacer
		final TextView workaroundSpace = new TextView(app);
		workaroundSpace.setHeight(10);
		workaroundSpace.setText("");
		workaroundSpace.setTextColor(Color.parseColor("#492e06"));
		messageBoxHolder.addView(workaroundSpace);
		
		//for email box
		final EditText emailField = new EditText(app);
		emailField.setId(emailFieldId);
		// 40 dp converted to pixels for the current display. The cast below truncates the
		// fraction.
		final float heightEmailField = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, app.getResources().getDisplayMetrics());
		emailField.setCursorVisible(false);
		emailField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailField.setHint("Email Address:");
		emailField.setTextColor(Color.BLACK);
		emailField.setBackgroundResource(R.drawable.email_edittext_style);
		emailField.setHeight((int)heightEmailField);
		messageBoxHolder.addView(emailField);
		
		//spacer
		final TextView workaroundSpace2 = new TextView(app);
		workaroundSpace2.setHeight(5);
		workaroundSpace2.setText("");
		workaroundSpace2.setTextColor(Color.parseColor("#492e06"));
		messageBoxHolder.addView(workaroundSpace2);
		
		final ContactsUnit unitData = (ContactsUnit)getUnitData(); 
		// The comment field and its counter exist only when comments are allowed. onClick checks
		// the same flag before reading the field.
		if(unitData.getCommentAllowed()) {
			
			//make scalable
			final RelativeLayout messageBox = new RelativeLayout(app);			
			messageBox.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			//make the character counter
			final TextView charCount = new TextView(app);
			// Starts at the empty count. CharCountWatcher keeps it in step with the 150-character
			// limit set below.
			charCount.setText("0/150");
			
			//for message box edit
			final EditText messageField = new EditText(app);
			messageField.setCursorVisible(false);
			messageField.setBackgroundResource(R.drawable.email_edittext_style);
			messageField.setId(messageFieldId);
			messageField.setTextColor(Color.BLACK);
			messageField.setSingleLine(false);
			messageField.setLines(7);
			messageField.setTextSize(14);
			messageField.setGravity(Gravity.TOP | Gravity.LEFT);
			// LengthFilter truncates typed or pasted input at 150 characters.
			messageField.setFilters(new InputFilter[] { 
				new InputFilter.LengthFilter(150) //Filter to 150 characters
			});
			//update the character counter
			messageField.addTextChangedListener(new CharCountWatcher(this, charCount));
			
			//align right
			RelativeLayout.LayoutParams positionCount = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// RelativeLayout treats -1 as TRUE for rule values, which pins the counter to the
			// right edge.
			positionCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			charCount.setLayoutParams(positionCount);
			charCount.setPadding(0, 0, 5, 0);
			
			//add to layout
			messageBox.addView(charCount);
			// The field goes into the holder directly and the counter's box goes after it, so the
			// counter appears right-aligned beneath the field.
			messageBoxHolder.addView(messageField);
			messageBoxHolder.addView(messageBox);
		}
		//for locator and send button
		final RelativeLayout locatorAndSendButtonHolder = new RelativeLayout(app);
		locatorAndSendButtonHolder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		locatorAndSendButtonHolder.setPadding(10, 10, 10, 0);
		
		//add left
        RelativeLayout.LayoutParams paramsL = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // -1 again means TRUE, which pins the locator button to the left and the send button to
        // the right.
        paramsL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		final ImageButton locatorButton = new ImageButton(app);
		locatorButton.setBackgroundResource(R.drawable.base_contact_locator_btn);
		locatorButton.setId(locatorButtonId);//used to detect a click
		locatorButton.setOnClickListener(this);
		locatorButton.setLayoutParams(paramsL);

	    locatorAndSendButtonHolder.addView(locatorButton);
		//add right
	    RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    paramsR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		//to send the email to the server
		final ImageButton sendButton = new ImageButton(app);
		// The English language setting gets its own send image. Every other language uses the
		// default image.
		if("en".equals(AppStrings.language))
		{
			sendButton.setBackgroundResource(R.drawable.btn_send);
		}
		else
		{
		sendButton.setBackgroundResource(R.drawable.base_contact_send_btn);
		}
		sendButton.setId(sendButtonId);//used to detect a click
		sendButton.setOnClickListener(this);
		sendButton.setLayoutParams(paramsR);
		
		locatorAndSendButtonHolder.addView(sendButton);
		//for text between buttons
		final TextView textBetween = new TextView(app);
		textBetween.setText(unitData.getContactText());
		
		final LinearLayout.LayoutParams betweenParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		betweenParams.setMargins(0, 10, 0, 10);
				
		textBetween.setLayoutParams(betweenParams);
		textBetween.setTextColor(Color.parseColor("#492e06"));
		//add top
		messageBoxHolder.addView(textBetween);
		
		//add below
		//add locator and send to message holder
		messageBoxHolder.addView(locatorAndSendButtonHolder);
		//add this holder to screen below message
		layList.addView(messageBoxHolder);
		
		//spacer
		final TextView workaroundSpace3 = new TextView(app);
		workaroundSpace3.setHeight(10);
		workaroundSpace3.setText("");
		workaroundSpace3.setTextColor(Color.parseColor("#492e06"));
		messageBoxHolder.addView(workaroundSpace3);
		
		
		//for header of sharebox
		final LinearLayout shareBox = new LinearLayout(app);
		shareBox.setBackgroundResource(R.drawable.base_contact_items_background);
		shareBox.setOrientation(LinearLayout.VERTICAL);
		shareBox.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		shareBox.setPadding(app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11));
		
		// add title
		final TextView header = new TextView(app);
		header.setText(AppStrings.shareHeader);
		header.setSingleLine();
		header.setTextColor(Color.parseColor("#492e06"));
		shareBox.addView(header);
		
		//spacer
		final TextView workaroundSpace4 = new TextView(app);
		workaroundSpace4.setHeight(10);
		workaroundSpace4.setText("");
		workaroundSpace4.setTextColor(Color.parseColor("#492e06"));
		shareBox.addView(workaroundSpace4);
		
		
		// for the share buttons, all the share buttons are wrapped in this
		final LinearLayout shareButtonHolder = new LinearLayout(app);
		final LinearLayout.LayoutParams paramsShareButtonHolder = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsShareButtonHolder.setMargins(20, 0, 20, 0);
		paramsShareButtonHolder.weight=1;
		shareButtonHolder.setLayoutParams(paramsShareButtonHolder );
		shareButtonHolder.setOrientation(LinearLayout.HORIZONTAL);
		// The same emailParams object is given to all three buttons, so a change to it affects
		// every one of them.
		shareButtonHolder.setWeightSum(1); // used to set the correct widths of the buttons
		shareButtonHolder.setGravity(Gravity.CENTER);
		shareBox.addView(shareButtonHolder);
		
		//for email
	    //add left
		final ImageButton emailButton = new ImageButton(app);
		emailButton.setImageResource(R.drawable.base_contact_email_btn);
		emailButton.setBackgroundResource(0);
		emailButton.setId(emailButtonId);//used to detect a click
		emailButton.setOnClickListener(this);
		final LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emailParams.weight=1;
		emailButton.setLayoutParams(emailParams);

		final LinearLayout shareButtons = new LinearLayout(app);
		shareButtons.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		shareButtons.addView(emailButton);
	    
	    //for facebook
	    //add centre
		final FacebookButton facebookButton = new FacebookButton(app);
		facebookButton.setImageResource(R.drawable.base_contact_facebook_btn);
		facebookButton.setBackgroundResource(0);
		facebookButton.setLayoutParams(emailParams);
		shareButtons.addView(facebookButton);
		
		//for twitter
	    //add right
		final ImageButton twitterButton = new ImageButton(app);
		twitterButton.setImageResource(R.drawable.base_contact_twitter_btn);
		twitterButton.setBackgroundResource(0);
		twitterButton.setId(twitterButtonId);//used to detect a click
		twitterButton.setOnClickListener(this);
		twitterButton.setLayoutParams(emailParams);
		shareButtons.addView(twitterButton);
		
		shareButtonHolder.addView(shareButtons);
		layList.addView(shareBox);
		
		//spacer
		final TextView workaroundSpace5 = new TextView(app);
		workaroundSpace5.setHeight(10);
		workaroundSpace5.setText("");
		workaroundSpace5.setTextColor(Color.parseColor("#492e06"));
		shareBox.addView(workaroundSpace5);
				
		//for notification
		final LinearLayout notiHolder = new LinearLayout(app); 
		notiHolder.setBackgroundResource(R.drawable.base_contact_items_background);
		notiHolder.setOrientation(LinearLayout.VERTICAL);
		notiHolder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		notiHolder.setPadding(app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11), app.getMenuController().dpToPx(11));

		// a textView explaining what this is used for
		final TextView notificationInfo = new TextView(app);
		// The full app name is substituted into the notificationInfo format string.
		notificationInfo.setText(String.format(AppStrings.notificationInfo, app.getString(R.string.app_full_name)));
		notificationInfo.setTextColor(Color.parseColor("#492e06"));
		notificationInfo.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		notiHolder.addView(notificationInfo);
		
		//wrapper
		final LinearLayout notificationWrapper = new LinearLayout(app);
		notificationWrapper.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		final TextView notificationText = new TextView(app);
		notificationText.setText(AppStrings.notificationLabel);
		notificationText.setTextSize(16);
		notificationText.setTextColor(Color.parseColor("#492e06"));
		//add left
		final LinearLayout.LayoutParams paramsNotificationText = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paramsNotificationText.setMargins(0, 20, 0, 0);
		paramsNotificationText.weight = 1;
		notificationText.setLayoutParams(paramsNotificationText);
		notificationText.setGravity(Gravity.CENTER);
		notificationText.setTypeface(null, Typeface.BOLD);
		
		notificationWrapper.addView(notificationText);
		//add right
		
		final ToggleButton notificationButton = new ToggleButton(app);
		// The toggle starts in the cloud-to-phone helper's current listening state.
		notificationButton.setChecked(cloudToPhone.isListening());
		notificationButton.setId(notificationButtonId);//used to detect a click
		notificationButton.setOnClickListener(this);
		final LinearLayout.LayoutParams paramsNotificationButton = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paramsNotificationButton.setMargins(24, 10, 9, 10);
		paramsNotificationButton.weight = 1;
		notificationButton.setLayoutParams(paramsNotificationButton);
		
		// This replaces the CENTER gravity set above, so the label ends up left-aligned.
		notificationText.setGravity(Gravity.LEFT);
		notificationWrapper.addView(notificationButton);
		
		//add to notification
		notiHolder.addView(notificationWrapper);
		//add notification to screen
		layList.addView(notiHolder);
		// The loader is hidden only after every section has been added.
		hideLoader();
	}
	
	@Override
	public final void onLoadFinished() {
		// Registering here is what routes back presses to onKey.
		app.setKeyHandler(this);
	}
	
	@Override
	public final void onClick(View view) {
		
		// A zero-length animation from 0.5 to 0.5 alpha without fill-after gives the tapped view
		// only a momentary half-transparent frame as feedback.
		AlphaAnimation alphaUp = new AlphaAnimation(0.5F, 0.5F);
		alphaUp.setDuration(0L);
		alphaUp.setFillAfter(false);
		view.startAnimation(alphaUp);
		
		if(view.getId()==sendButtonId){
			
			app.getAnalyticsTracker().sendEvent("ContactUnit", "verstuur_button", "verstuur_email", null);
			final EditText emailField = (EditText)app.findViewById(emailFieldId);
			final String enteredEmail = emailField.getText().toString();
			Log.d("ObbeTix", "ContactUnit onClick email "+enteredEmail);
			final Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
			final Matcher matcher = emailPattern.matcher(enteredEmail);
			
			if(!matcher.matches()){
				// A red background marks invalid input, and nothing is sent. The success path
				// below restores the normal style.
				emailField.setBackgroundResource(R.drawable.email_edittext_style_red);
				return;
			} else {
				//key for the server: MD5 of the email plus the app phrase
				String stringToCheck="";
				try {
					// The key is the MD5 of the email followed by the phrase resource, using the
					// platform default charset. BigInteger with signum 1 gives a positive value
					// whose hex form drops leading zeros, so the loop pads back to 32 characters.
					// For example, a digest starting with 0x0a yields 31 characters and gets one
					// '0' prepended.
					MessageDigest md = MessageDigest.getInstance("MD5");
					md.update((enteredEmail + app.getString(R.string.email_to_server_phrase)).getBytes());
					byte[] digest = md.digest();
					stringToCheck= new BigInteger(1, digest).toString(16);
					while(stringToCheck.length() < 32){
					    stringToCheck = "0" + stringToCheck;
					}
				} catch (NoSuchAlgorithmException e) {
					// If MD5 is unavailable, stringToCheck keeps its initial value and the request
					// is still sent.
					Log.d("ObbeTix", "ContactUnit onClick NoSuchAlgorithmException"+e, e);
				}
							
				// POST to the base URL plus the server path, with the app name as a query
				// parameter.
				HttpPost request = new HttpPost(app.getString(R.string.base_url)+ app.getString(R.string.email_to_server_server)+"?"+"app="+app.getString(R.string.application_url_name));
		
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
	            
				// add the entered email
	            nameValuePairs.add(new BasicNameValuePair("email", enteredEmail));            
	            // The hex from toString(16) is lowercase, so it is upper-cased before sending.
	            nameValuePairs.add(new BasicNameValuePair("key", stringToCheck.toUpperCase()));
	            //for comment
	            if(((ContactsUnit) getUnitData()).getCommentAllowed()) {
	            	nameValuePairs.add(new BasicNameValuePair("message", ((EditText)app.findViewById(messageFieldId)).getText().toString()));
	            }
	            try {
					request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					// execute blocks the calling thread until the server responds.
					HttpResponse response = new DefaultHttpClient().execute(request);
					BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				    String line;
				    // Every response line is logged. Each line starting with "succes" restores the
				    // field style, hides the keyboard and shows the sent dialog, while other lines
				    // produce no user feedback.
				    while ((line = br.readLine()) != null) {
				    	Log.d("ObbeTix", "ContactUnit onClick line: "+line );
				    	if (line.startsWith("succes")) {
				    			emailField.setBackgroundResource(R.drawable.email_edittext_style);
				    			InputMethodManager imm = (InputMethodManager)app.getSystemService(
				      		        Context.INPUT_METHOD_SERVICE);
				    			imm.hideSoftInputFromWindow(emailField.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				    			new AlertDialog.Builder(app).setMessage(AppStrings.emailSentMessage)
						               .setCancelable(false)
						               .setPositiveButton(AppStrings.okButton, new DismissClickListener(this)).show();
				    	}
				     }
		        } catch (MalformedURLException e) {
		        	Log.d("ObbeTix", "ContactUnit onClick MalformedURLException "+e, e);
				} catch (IOException e) {
					Log.d("ObbeTix", "ContactUnit onClick IOException "+e, e);
				}
			}
		} else if (view.getId() == notificationButtonId) {
			// The branch is chosen by the helper's listening state rather than the button's
			// checked state. The ToggleButton flips its own checked state on click.
			Log.d("ObbeTix", "ContactUnit onClick cloudToPhone.isListening() "+cloudToPhone.isListening() );
			if (this.cloudToPhone.isListening()) {
				this.app.getAnalyticsTracker().sendEvent("ContactUnit", "notification_toggle_button", "turn_off", null);
				cloudToPhone.stopListening();
				((ToggleButton)view).setSelected(false);
			} else {
				this.app.getAnalyticsTracker().sendEvent("ContactUnit", "notification_toggle_button", "turn_on", null);				
				cloudToPhone.startListening();
				((ToggleButton)view).setSelected(true);
			}
		} else if (view.getId() == emailButtonId) {
			this.app.getAnalyticsTracker().sendEvent("ContactUnit", "email_button_press", "sharing_through_email", null);
		    //send this url to each mail:
			final String subject = String.format(AppStrings.emailSubject, this.app.getString(R.string.app_full_name));
			
			String urlOfApp = "";
			try{  
				urlOfApp = URLEncoder.encode(this.app.getResources().getString(R.string.app_package),"UTF-8");  
			}catch(UnsupportedEncodingException e){  
				e.printStackTrace();
			}
			catch(Resources.NotFoundException e){
				e.printStackTrace();
			}
			
			
			String iconUrl="http://apps.example/cms/applications/"+this.app.getString(R.string.application_url_name)+"/Icon.png";
			// The one-argument URLEncoder.encode uses the platform default charset.
			String urlOfIcon = URLEncoder.encode(iconUrl);  
			
			String proxy= "http://apps.example/proxy.php?";
			// iconUrl is reused to hold the img parameter. The proxy address, img, text and app
			// parameters are then joined in that order.
			iconUrl = "img="+urlOfIcon;
			String text = "&text="+URLEncoder.encode(String.format(AppStrings.proxyText, this.app.getResources().getString(R.string.app_full_name)));
			String appName = "&app="+this.app.getResources().getString(R.string.application_url_name);
			String completeIconUrl = proxy+iconUrl+text+appName;
			
			Log.d("Proxy"," "+completeIconUrl);
			
			
			String ugly= String.format("<a href=\"%s\"> Download</a>", completeIconUrl);
			// The body template is followed by the download template, which wraps the proxy URL in
			// an anchor. The result is placed in a minimal HTML page and converted with
			// Html.fromHtml, so EXTRA_TEXT carries styled text rather than raw markup.
			String prettyUgly=String.format(AppStrings.emailBody, this.app.getString(R.string.app_full_name))+ String.format(AppStrings.downloadLink, ugly);
			final Context context = this.app;
			final String mailto = "<html><head><title></title><body>"+prettyUgly+"</body></html>";
			final Resources rez = context.getResources();
			try {
				// The icon drawable is saved as a PNG file and attached through EXTRA_STREAM. Any
				// failure while saving or starting the chooser is printed and the share is
				// dropped.
				Uri uri = Uri.fromFile(new File(ImageLoader.saveResourceAsPng(context, "icon", R.drawable.base_icon)));
				Log.d("pic"," "+uri);
				Intent sendMail = new Intent(android.content.Intent.ACTION_SEND);
				sendMail.setType("text/html");
				sendMail.putExtra(Intent.EXTRA_SUBJECT, subject);
				sendMail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailto));
				sendMail.putExtra(Intent.EXTRA_STREAM, uri);
			
				context.startActivity(IntentHelper.createChooser(context, sendMail, "Send via email", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (view.getId() == twitterButtonId) {
			// Records a social event, then lets the TwitterManager singleton share the app.
			this.app.getAnalyticsTracker().sendSocial("Twitter", "Tweet", "http://api.twitter.com");
			TwitterManager.getInstance().shareApp();
		} else if (view.getId() == locatorButtonId) {
			
			this.app.getAnalyticsTracker().sendEvent("ContactUnit", "location_button_press", "getting_location_in_field", null);
			//set the listener to the geodata
			gettingLocation=true;
			
			// A fresh handler bound to this unit replaces the static one, so messages go to the
			// most recently pressed locator.
			updateHandler =new TextAppendHandler(this);
			
			// Must be set before the two getLocationFromProvider calls, which use it. A disabled
			// provider shows its own toast, so two toasts appear when both providers are off.
			locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			Location locationGPSProvider = getLocationFromProvider(LocationManager.GPS_PROVIDER, AppStrings.gpsDisabled);
			Location locationNetworkProvider = getLocationFromProvider(LocationManager.NETWORK_PROVIDER, AppStrings.networkDisabled);
			
			// A cached GPS fix is preferred over a network one. With neither available, nothing is
			// geocoded now, and later fixes arrive through mapLocationListener.
			if(locationGPSProvider!=null){
				//gps can give more accurate data
				updateLocationUi(locationGPSProvider);
			} else if (locationNetworkProvider!=null){
				updateLocationUi(locationNetworkProvider);
			}
		}
	}
}
