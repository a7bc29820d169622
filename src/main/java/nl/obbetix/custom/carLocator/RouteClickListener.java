/*
 * Starts a location search with routeSearch false when the route button is clicked.
 */
package nl.obbetix.custom.carLocator;

import android.view.View;

final class RouteClickListener implements View.OnClickListener {

	final CarLocator owner;

	RouteClickListener(CarLocator carLocator) {
		owner = carLocator;
	}

	@Override
	public final void onClick(View v) {
		owner.requestRouteLocation(false);
	}
}
