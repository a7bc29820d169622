package nl.obbetix.units;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.facebook.graphapi.FacebookGraphClient;
import nl.obbetix.facebook.graphapi.FeedFragment;
import nl.obbetix.fitland.KeyHandler;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.unit.ContentUnit;

/**
 *In Android changes to the ui need to be performed in the main or UI thread.
 *  Views need to HAVE THE SAME PARENT to appear in the same layout.
 *  Views need to be created on the UI thread.
 */
public final class FacebookUnit extends ContentUnit implements KeyHandler {
	
	private FeedFragment facebookView;
	
	/**
	 * Static, so all FacebookUnit instances share one client, and each onLoadStart overwrites it.
	 */
	private static FacebookGraphClient client;
	// get unit data from the unit
	private nl.obbetix.fitland.xml.unit.ContentUnit contentModel = (nl.obbetix.fitland.xml.unit.ContentUnit) getUnitData();
	
	
	public FacebookUnit(final ObbeTix application, final int unitIndex) {
		super(application, unitIndex, "ContentUnitParser");
        setPadding(0, 0, 0, 0);
	}
	
	// The contentview does not show any view immidiateley on the screen
	@Override
	protected final View createView() {
        return null;
	}


	// This method creates the layout and the facebook view
	@Override
	protected final View createLayoutView() {
		/* Create a linear layout and forward reference it's id */
		final LinearLayout layout = new LinearLayout(app);
        layout.setId(randomId);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setPadding(0, 0, 0, 0);     
        
        facebookView = new FeedFragment(app, unitIndex);
		return layout;
	}


	// Attach the facebook view to the layout that is reserved by the createLayoutView method
	// and load its data.
	@Override
	protected final void onLoadStart() {
		hideLoader();
		
		/* Now the layout is created it can be filled with contents */
		final LinearLayout v = (LinearLayout) app.findViewById(randomId);
		v.addView(facebookView);
		
		/*determine wether we wish the application to login as an app*/
		final String asApp = app.getBaseContext().getResources().getString(R.bool.login_as_an_app);
		// parseBoolean gives true only for the text "true" in any case; any other value, including
		// null, gives false.
		boolean logInAsApp = Boolean.parseBoolean(asApp);
		
		client = FeedFragment.getClient();
		// The loading state is set before branching, so it is also set on the error-screen path.
		facebookView.setLoading(true);
		
		// With a valid session the data loads at once and no token is requested.
		if(FacebookGraphClient.getSession().isSessionValid()){
			facebookView.loadData(new Bundle(), false);
		}else{
			if(logInAsApp){
				Log.v("FacebookUnit", "Login_as_an_app = true");
				// Data loads only if the session is valid as soon as requestAccessToken returns;
				// otherwise nothing is loaded and no error screen is shown.
				client.requestAccessToken();
				if(FacebookGraphClient.getSession().isSessionValid()){
					Log.v("FacebookUnit", "success");
					facebookView.loadData(new Bundle(), false);
				}
			}else{
				
				facebookView.showErrorScreen();
				
			}
		}

	}
	
	@Override
	public final void onLoadFinished() {
		app.setKeyHandler(this);
	}

	/**
	 * Whether the key is consumed depends only on whether the view could go back.
	 */
	@Override
	public final boolean onKey(final int keycode, final KeyEvent event) {
		// go back in the history of the webview if a history item is available
		return facebookView.goBack();
	}
	
}
