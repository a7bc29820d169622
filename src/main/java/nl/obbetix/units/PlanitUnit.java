package nl.obbetix.units;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.planit.PlanitView;
import nl.obbetix.custom.planit.model.PlanitModel;
import nl.obbetix.fitland.KeyHandler;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.unit.ContentUnit;

/**
 * In Android changes to the ui need to be performed in the main or UI thread.
 * Views need to HAVE THE SAME PARENT to appear in the same layout.
 * Views need to be created on the UI thread.
 */
public final class PlanitUnit extends ContentUnit implements KeyHandler {
	
	
	private PlanitView planitView;
	
	
	//get unit data from the unit
	private PlanitModel planitModel = 
		(PlanitModel) getUnitData();
	private String planitCode;
	
	
	public PlanitUnit(final ObbeTix application, final int unitIndex) {
		super(application, unitIndex, "planitplan");
        setPadding(0, 0, 0, 0);
	}
	
	//The contentview does not show any view immidiateley on the screen
	@Override
	protected final View createView() {
        return null;
	}

	@Override
	public final boolean onKey(final int keycode, final KeyEvent event) {
		// Keys are never consumed by this unit.
		return false;
	}

	/**\brief Create a layout to attach the planit view to, and the planit view itself.
	 * 
	 * @return a linear layout that expands to its parent fully */
	@Override
	protected final View createLayoutView() {
		/* Create a linear layout and forward reference it's id */
		final LinearLayout layout = new LinearLayout(app);
        layout.setId(randomId);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setPadding(0, 0, 0, 0);

        /* Extract the content of the contentunit */
    	planitCode = planitModel.getCode();
        // The arguments are positional: the two minimum bounds for step 4 (hour, then minute) come
        // before the two maximum bounds, and swapping them changes the allowed range.
        planitView = new PlanitView(app, planitCode, app.getResources().getString(R.string.app_full_name), app.getResources().getBoolean(R.bool.planit_skodaversion),
        		app.getResources().getInteger(R.integer.planit_step4_minhour), app.getResources().getInteger(R.integer.planit_step4_minminute), 
        		app.getResources().getInteger(R.integer.planit_step4_maxhour), app.getResources().getInteger(R.integer.planit_step4_maxminutes));
        
		return layout;
	}


	/**\brief
	 * Attach the planit view to the layout that is reserved by the createLayoutView method,
	 * set it up and start it.
	 */
	@Override
	protected final void onLoadStart() {
		hideLoader();
		// This finds the layout only after createLayoutView's layout is in the activity's view
		// tree.
		final LinearLayout layout = (LinearLayout) app.findViewById(randomId);
		layout.addView(planitView);
		// setup must precede start, and both run only after the view is attached.
		planitView.setup();
		planitView.start();
	}

	@Override
	public final void onLoadFinished() {
		app.setKeyHandler(this);
	}

}
