/*
 * Stand-in for Google Maps v1's Projection. The Maps add-on is not served; this one maps
 * positions to pixels of the MapView linearly around the map centre, which is at the middle of
 * the view.
 */
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Pixels per microdegree, the same for latitude and longitude.
	 */
	private double scale() {
		return 256.0 * (1L << mapView.getController().zoom()) / 360e6;
	}

	/**
	 * The pixel of the view at which in lies; north is up. Fills out, or a new Point when out is
	 * null, and returns it.
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mapView.getController().center();
		double scale = scale();
		double dLon = (double) in.getLongitudeE6() - center.getLongitudeE6();
		double dLat = (double) in.getLatitudeE6() - center.getLatitudeE6();
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + dLon * scale);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - dLat * scale);
		return out;
	}

	/**
	 * The position shown at pixel (x, y) of the view; the inverse of toPixels.
	 */
	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getController().center();
		double scale = scale();
		long dLon = Math.round((x - mapView.getWidth() / 2.0) / scale);
		long dLat = Math.round((mapView.getHeight() / 2.0 - y) / scale);
		return new GeoPoint((int) (center.getLatitudeE6() + dLat), (int) (center.getLongitudeE6() + dLon));
	}
}
