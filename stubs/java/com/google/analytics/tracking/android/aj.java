/*
 * Stand-in for Google Analytics v2's GoogleAnalytics under the obfuscated name the app calls.
 * The library is not served; this one sends nothing and hands out trackers that record what
 * they are given.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class aj {

	private static aj instance;

	private final Map<String, bf> trackers = new HashMap<String, bf>();

	private aj() {
	}

	/**
	 * The one instance for the process (GoogleAnalytics.getInstance). The context is not kept.
	 */
	public static synchronized aj a(Context context) {
		if (instance == null) {
			instance = new aj();
		}
		return instance;
	}

	/**
	 * The tracker for trackingId (getTracker); the same id gives the same tracker.
	 */
	public synchronized bf a(String trackingId) {
		bf tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new bf();
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	/**
	 * The app calls this once after getting its tracker. What it stood for is not known, and it has
	 * nothing to do here.
	 */
	public void a() {
	}
}
