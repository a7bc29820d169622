/*
 * Stand-in for Google Analytics v2's Tracker under the obfuscated name the app calls. The library
 * is not served; this one sends nothing and adds each hit to a list that tests can read.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class bf {

	/**
	 * Every hit of every tracker, oldest first. Each hit is a list of its kind and its values:
	 * ["view", name], ["event", category, action, label] or ["social", network, action, target].
	 */
	public static final List<List<String>> tracked = Collections.synchronizedList(new ArrayList<List<String>>());

	bf() {
	}

	/**
	 * A screen view (sendView).
	 */
	public void a(String viewName) {
		tracked.add(Arrays.asList("view", viewName));
	}

	/**
	 * An event (sendEvent without a value).
	 */
	public void a(String category, String action, String label) {
		tracked.add(Arrays.asList("event", category, action, label));
	}

	/**
	 * An event; ContactUnit reports under this name.
	 */
	public void trackEvent(String category, String action, String label) {
		a(category, action, label);
	}

	/**
	 * A social interaction (sendSocial).
	 */
	public void trackSocial(String network, String action, String target) {
		tracked.add(Arrays.asList("social", network, action, target));
	}
}
