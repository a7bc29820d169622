/*
 * Stand-in for Google Maps v1's ItemizedOverlay. The Maps add-on is not served; this one draws a
 * marker at each item's position and reports taps on an item to onTap.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	/** The items as of the last populate(). */
	private List<Item> items = new ArrayList<Item>();
	/** The item under the last touch down, or -1. */
	private int pressedIndex = -1;

	/**
	 * defaultMarker is drawn for every item, with its bounds taken relative to the item's pixel.
	 * The items are read only by populate(), not here, so a subclass may set up its item list
	 * after this constructor.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the marker's bounds so that the middle of its bottom edge is on the item's pixel, and
	 * returns the same marker.
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads the items anew through size() and createItem(i); call it after each change.
	 */
	protected final void populate() {
		int count = size();
		List<Item> fresh = new ArrayList<Item>(count);
		for (int i = 0; i < count; i++) {
			fresh.add(createItem(i));
		}
		items = fresh;
		pressedIndex = -1;
	}

	/**
	 * Called when the item at index is tapped; true means the tap was handled.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Draws the marker at each item, in item order. Nothing is drawn in a shadow pass.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Point pixel = new Point();
		for (Item item : items) {
			mapView.getProjection().toPixels(item.getPoint(), pixel);
			canvas.save();
			canvas.translate(pixel.x, pixel.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * A touch down and up on the same item is a tap, passed to onTap(index); its result is
	 * returned. Other touches are left to the map.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			pressedIndex = itemAt(event, mapView);
		} else if (action == MotionEvent.ACTION_UP) {
			int pressed = pressedIndex;
			pressedIndex = -1;
			if (pressed >= 0 && pressed == itemAt(event, mapView)) {
				return onTap(pressed);
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			pressedIndex = -1;
		}
		return false;
	}

	/**
	 * The index of the topmost item whose marker is under the touch, or -1.
	 */
	private int itemAt(MotionEvent event, MapView mapView) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		Point pixel = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			mapView.getProjection().toPixels(item.getPoint(), pixel);
			if (hitTest(item, defaultMarker, x - pixel.x, y - pixel.y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Whether the offset (hitX, hitY) from item's pixel falls within marker's bounds.
	 */
	protected boolean hitTest(Item item, Drawable marker, int hitX, int hitY) {
		return marker.getBounds().contains(hitX, hitY);
	}
}
