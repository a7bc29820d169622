/*
 * Builds the screen from the parsed units. It clears the menu and creates one content unit per
 * parsed item, chosen by type string, then shows each unit and appends it to the activity's unit
 * list. It then selects menu item 0 and fades out the splash. When nothing was parsed, it shows a
 * dialog whose button is handled by FinishListener.
 */
package nl.obbetix.fitland;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.BaseUnit;
import nl.obbetix.fitland.functions.FadeOutListener;
import nl.obbetix.fitland.unit.ContentUnit;
import nl.obbetix.fitland.unit.units.ContactUnit;
import nl.obbetix.fitland.unit.units.GraphicsUnit;
import nl.obbetix.fitland.unit.units.VideoUnit;
import nl.obbetix.fitland.unit.units.WebContentUnit;
import nl.obbetix.units.CardUnit;
import nl.obbetix.units.FacebookUnit;
import nl.obbetix.units.HexonUnit;
import nl.obbetix.units.HomeUnit;
import nl.obbetix.units.PdfUnit;
import nl.obbetix.units.PlanitUnit;

final class UpdateUiRunnable implements Runnable {

	final ObbeTix app;

	UpdateUiRunnable(ObbeTix launcher) {
		this.app = launcher;
	} 
	
	@Override
	public final void run() {
		
		Log.d("ObbeTix", "ObbeTix updateResultsInUi "+app.units);
		
		// Clears only the controller's view map, while unitList below is appended to and never
		// cleared here.
		app.menuController.clearMenu();
		
		// Check if we can create any units
		if(app.units != null && app.units.size()>0) {
			
		
			// Create a unit for every parsed item
			for (int i=0;i<app.units.size();i++) {
				// Loop index i goes to every unit constructor, and unitList receives the units in
				// the same parsed order.
				BaseUnit unit = (BaseUnit)app.units.get(i);
				ContentUnit contentUnit;
				// Sort on type
				if(unit.getType().equals("content")) { 
					// Boolean.parseBoolean yields true only for the text true, ignoring case, so
					// anything else keeps the older Facebook handling.
					boolean useNewFacebook = Boolean.parseBoolean(app.getBaseContext().getResources().getString(R.bool.facebook_new_design));
					if(unit.getName().equals("facebook") && useNewFacebook) {
						contentUnit = new FacebookUnit(app, i);
						
					} else if(unit.getName().equals("nieuws")) {
						contentUnit = new nl.obbetix.units.ContentUnit(app, i);
					}else {
						contentUnit = new WebContentUnit(app, i);
					}
				} else if(unit.getType().equals("home")) {
					// The base URL joins three string resources and a trailing slash, and the card
					// branch builds the same URL.
					String baseURL = app.getString(R.string.base_url)+app.getString(R.string.application_url)+app.getString(R.string.application_url_name)+"/";
					contentUnit = new HomeUnit(app, i, baseURL);
				} else if(unit.getType().equals("graphics")) {
					contentUnit = new GraphicsUnit(app, i);
				} else if(unit.getType().equals("video")) { 
					contentUnit = new VideoUnit(app, i);
				} else if(unit.getType().equals("contacts")) {
					contentUnit = new ContactUnit(app, i);
				} else if(unit.getType().equals("pdfs")) {
					contentUnit = new PdfUnit(app, i);
				} else if(unit.getType().equals("card")) {
					String baseURL = app.getString(R.string.base_url)+app.getString(R.string.application_url)+app.getString(R.string.application_url_name)+"/";
					contentUnit = new CardUnit(app, i, baseURL);
				} else if(unit.getType().equals("hexon")) {
					contentUnit = new HexonUnit(app, i);
				} else if(unit.getType().equals("planitplan")) {
					contentUnit = new PlanitUnit(app, i);
				} else { 
					// Type strings are matched exactly and case-sensitively, so an unrecognised
					// type lands in this branch.
					Log.w("ObbeTix", "UnitFactory createUnitFactory no unit found... Type: "+unit.getType()+" Is there a new unit that is not added to the UnitFactory?");  
					contentUnit = null;
				}
				
				contentUnit.show();
				app.unitList.add(contentUnit);
			}
			
			// Select the first menu item
			app.menuController.selectMenuItem(0);
			
			// Hide splash screen
			Animation out = AnimationUtils.loadAnimation(app, R.anim.fade_out);
			// FadeOutListener receives the activity for the end of the splash fade, while the base
			// container is made visible right away.
			out.setAnimationListener(new FadeOutListener(app));
			app.findViewById(R.id.splash).startAnimation(out);
			app.findViewById(R.id.baseContainer).setVisibility(View.VISIBLE);
			// Returning here skips the failure dialog below.
			return;
		}
		
		// Reached when units is null or empty. Because the dialog cannot be cancelled, only the
		// quit button closes it.
		new AlertDialog.Builder(app)
    	.setMessage(AppStrings.loadFailedMessage)
    	.setCancelable(false)
    	.setPositiveButton(AppStrings.quitLabel, new FinishListener(app))
    	.show();
		
	}

}
