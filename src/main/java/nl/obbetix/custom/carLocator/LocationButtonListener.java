package nl.obbetix.custom.carLocator;

import android.view.View;

final class LocationButtonListener implements View.OnClickListener {

	final CarLocator owner;

	LocationButtonListener(CarLocator carLocator) {
		owner = carLocator;
	}

	@Override
	public final void onClick(View v) {
		// Starts a location search with routeMode set to true, so the fix is shown on the map.
		owner.requestRouteLocation(true);
	}
}
