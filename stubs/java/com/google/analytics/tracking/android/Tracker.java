/*
 * Stand-in for Google Analytics v2's Tracker. The library is not served; this one sends nothing
 * and adds each hit to a list that tests can read.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Tracker {

	/**
	 * Every hit of every tracker, oldest first. Each hit is a list of its kind and its values:
	 * ["view", name], ["event", category, action, label] or ["social", network, action, target].
	 */
	public static final List<List<String>> tracked = Collections.synchronizedList(new ArrayList<List<String>>());

	Tracker() {
	}

	/**
	 * A screen view.
	 */
	public void sendView(String viewName) {
		tracked.add(Arrays.asList("view", viewName));
	}

	/**
	 * An event. The app sends no value, so the value is not recorded.
	 */
	public void sendEvent(String category, String action, String label, Long value) {
		tracked.add(Arrays.asList("event", category, action, label));
	}

	/**
	 * A social interaction.
	 */
	public void sendSocial(String network, String action, String target) {
		tracked.add(Arrays.asList("social", network, action, target));
	}
}
