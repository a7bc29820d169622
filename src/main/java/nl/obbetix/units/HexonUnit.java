package nl.obbetix.units;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.hexon.HexonView;
import nl.obbetix.custom.hexon.HexonContentHandler;
import nl.obbetix.fitland.KeyHandler;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.unit.ContentUnit;

/**
 * In Android changes to the ui need to be performed in the main or UI thread.
 * Views need to HAVE THE SAME PARENT to appear in the same layout.
 * Views need to be created on the UI thread.
 */
public final class HexonUnit extends ContentUnit implements KeyHandler {
	
	
	private HexonView hexonView;
	
	
	//get unit data from the unit
	private HexonContentHandler hexonModel = 
		(HexonContentHandler) getUnitData();
	private String hexonContent;
	
	
	public HexonUnit(final ObbeTix application, final int unitIndex) {
		super(application, unitIndex, "hexon");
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

	/**\brief Create a layout to attach the hexon view to, and the hexon view itself.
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
    	hexonContent = hexonModel.getContent();
        hexonView = new HexonView(app, hexonContent);

        
		return layout;
	}


	/**\brief
	 * Attach the hexon view to the layout that is reserved by the createLayoutView method
	 * and start it.
	 */
	@Override
	protected final void onLoadStart() {
		hideLoader();
		final LinearLayout layout = (LinearLayout) app.findViewById(randomId);
		layout.addView(hexonView);
		// start is called only after the view is attached to the layout found by randomId.
		hexonView.start();
	}

	@Override
	public final void onLoadFinished() {
		app.setKeyHandler(this);
	}

}
