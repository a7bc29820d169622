package nl.obbetix.units;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.deal.DealView;
import nl.obbetix.custom.deal.ImageHandler;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.unit.ContentUnit;

/**
 * In Android changes to the ui need to be performed in the main or UI thread.
 *  Views need to HAVE THE SAME PARENT to appear in the same layout.
 *  Views need to be created on the UI thread.
 */
public final class HomeUnit extends ContentUnit {
	
	private Integer unitId;
	private DealView homeView;
	private String homeUrl;
	private String imageName;
	private ImageHandler homeData;
	private Boolean activeDeal = true;
	
	public HomeUnit(final ObbeTix application, final int unitIndex, final String homeUrl) {
		super(application, unitIndex, "home");
		this.homeUrl = homeUrl;
		this.unitId = unitIndex;
		// The cast runs in the constructor and throws ClassCastException if the unit data is not
		// an ImageHandler.
		homeData = (ImageHandler) getUnitData();
        setPadding(0, 0, 0, 0);
	}
	
	@Override
	protected final View createView() {
        return null;
	}

	@Override
	protected final View createLayoutView() {
		disablePadding();
		final LinearLayout layout = new LinearLayout(app);
        layout.setId(randomId);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setPadding(0, 0, 0, 0);
        
        // The active flag and image name are read at layout creation, not in the constructor, so
        // the initial true of activeDeal is always replaced before the view uses it.
        activeDeal = homeData.getActiveDeal();
        imageName = homeData.getText();
        final String baseUrl = app.getString(R.string.base_url);
        final String appUrlName = app.getString(R.string.application_url_name);
        final String fullAppName = app.getString(R.string.app_full_name);
        final String appPackageName = app.getString(R.string.app_package);
        
        // The deal view is created here but attached in onLoadStart, once the layout with randomId
        // is in the view tree.
        homeView = new DealView(app, unitId, homeUrl, imageName, baseUrl, appUrlName, fullAppName, appPackageName, activeDeal);
        
		return layout;
	}
	
	@Override
	protected final void onLoadStart() {
		hideLoader();
        // This lookup depends on the layout from createLayoutView already being attached.
        final LinearLayout v = (LinearLayout) app.findViewById(randomId);
        v.addView(homeView);
	}

}
