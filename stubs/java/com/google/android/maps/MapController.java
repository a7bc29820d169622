/*
 * Stand-in for Google Maps v1's MapController. The Maps add-on is not served; this one keeps the
 * centre and zoom level its MapView is shown at.
 */
package com.google.android.maps;

public class MapController {

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;

	private final MapView mapView;
	private volatile GeoPoint center = new GeoPoint(0, 0);
	private volatile int zoom = MIN_ZOOM;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Centres the map on point. The move is made at once, without animation.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
		mapView.postInvalidate();
	}

	/**
	 * Sets the zoom level, kept between 1 and 21, and returns the level set. At level z the map is
	 * 256 * 2^z pixels across for 360 degrees.
	 */
	public int setZoom(int zoomLevel) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		mapView.postInvalidate();
		return zoom;
	}

	GeoPoint center() {
		return center;
	}

	int zoom() {
		return zoom;
	}
}
