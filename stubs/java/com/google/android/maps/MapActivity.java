/*
 * Stand-in for Google Maps v1's MapActivity. The Maps add-on is not served; this is a plain
 * Activity base that asks its subclass the one question the app answers.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/**
	 * Whether the activity shows route information (the Maps terms asked apps to say so).
	 */
	protected abstract boolean isRouteDisplayed();
}
