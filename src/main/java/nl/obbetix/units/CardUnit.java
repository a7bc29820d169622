/*
 * Shows a card screen: createLayoutView builds an empty full-size LinearLayout with id randomId
 * plus the CardView, and onLoadStart later finds that layout by id and adds the CardView to it, so
 * the two must run in that order. After loading, the unit becomes the key handler.
 */
package nl.obbetix.units;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.card.CardView;
import nl.obbetix.fitland.KeyHandler;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.unit.ContentUnit;

/**
 * In Android changes to the ui need to be performed in the main or UI thread.
 *  Views need to HAVE THE SAME PARENT to appear in the same layout.
 *  Views need to be created on the UI thread.
 */
public final class CardUnit extends ContentUnit implements KeyHandler {

	private Integer unitId;
	private String imageUrl;
	private CardView cardView;
	
	public CardUnit(final ObbeTix application, final int unitIndex, final String imageUrl) {
		super(application, unitIndex, "card");
		this.unitId = unitIndex;
		this.imageUrl = imageUrl;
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
        final String baseUrl = app.getString(R.string.base_url);
        final String appUrlName = app.getString(R.string.application_url_name);
        final String fullAppName = app.getString(R.string.app_full_name);
        
		// The application gets the CardView as its card controller before the view is placed on
		// screen.
		cardView = new CardView(app, unitId, baseUrl, appUrlName, imageUrl, fullAppName, app.getCameraController());
        app.setCardController(cardView);

		return layout;
	}

	@Override
	protected final void onLoadStart() {
		hideLoader();
        // The lookup by randomId only succeeds once the layout from createLayoutView is in the
        // activity's views.
        final LinearLayout v = (LinearLayout) app.findViewById(randomId);
        v.addView(cardView);
	}
	
	@Override
	public final void onLoadFinished() {
		app.setKeyHandler(this);
	}

	@Override
	public final boolean onKey(int keycode, KeyEvent event) {
		// Ignores keycode and event; only CardView's static saved state decides the result.
		if(CardView.isCardSaved()){
			return true;
		}
		return false;
	}

}
