package nl.obbetix.custom.carLocator;

import android.view.View;

final class SetLocationClickListener implements View.OnClickListener {

	final CarLocator owner;

	SetLocationClickListener(CarLocator carLocator) {
		owner = carLocator;
	}

	@Override
	public final void onClick(View v) {
		// Searches a fix and stores it as the car position.
		owner.requestCarLocation();
	}
}
