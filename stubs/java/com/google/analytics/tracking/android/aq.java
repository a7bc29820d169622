/*
 * Stand-in for a Google Analytics v2 class under the obfuscated name aq, probably its internal
 * log. The library is not served; this one writes the message to the Android log.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public final class aq {

	private aq() {
	}

	public static void a(String message) {
		Log.d("GAV2", message);
	}
}
