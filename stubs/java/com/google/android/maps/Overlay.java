/*
 * Stand-in for Google Maps v1's Overlay. The Maps add-on is not served; this is the base of what a
 * MapView draws over the map and offers touches to.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

	/**
	 * Draws this overlay on the map view's canvas. It draws nothing unless a subclass does.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Offered every touch on the map view, top overlay first; true keeps it from the overlays
	 * below.
	 */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}
