/*
 * Stand-in for Google Maps v1's MapView. The Maps add-on is not served; this view loads no map
 * tiles. It holds its overlays, draws them and offers them its touches, and its controller and
 * projection place them around the map centre.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {

	private final List<Overlay> overlays = Collections.synchronizedList(new ArrayList<Overlay>());
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);

	/**
	 * The API key is accepted and not used, since nothing is fetched.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
		init();
	}

	/**
	 * Used when a layout holds the view.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setClickable(true);
	}

	/**
	 * The view's own overlay list, the same object on every call: what callers add or remove here
	 * is what the view draws. Later overlays are drawn over earlier ones.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * Converts between positions and pixels of this view for the current centre and zoom.
	 */
	public Projection getProjection() {
		return projection;
	}

	/**
	 * No zoom controls are shown by this stand-in; the call is accepted and ignored.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	private Overlay[] currentOverlays() {
		synchronized (overlays) {
			return overlays.toArray(new Overlay[overlays.size()]);
		}
	}

	/**
	 * Draws every overlay in list order. There is no shadow pass, so each overlay is drawn once
	 * with shadow false.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : currentOverlays()) {
			overlay.draw(canvas, this, false);
		}
	}

	/**
	 * Offers the touch to the overlays, last added first, until one takes it. The map takes every
	 * touch itself, so the overlays see the whole gesture (it does not pan).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Overlay[] current = currentOverlays();
		for (int i = current.length - 1; i >= 0; i--) {
			if (current[i].onTouchEvent(event, this)) {
				return true;
			}
		}
		return true;
	}
}
