/*
 * Holds CarOverlayItem markers for a MapView and lets the user drag draggable ones to a new place.
 * Items live in a Vector, and every change calls populate() so that ItemizedOverlay rereads size()
 * and createItem(). On touch down, an item that was hit is removed and an ImageView in the
 * container follows the finger. On release, the pixel position becomes a GeoPoint, a new item is
 * added there and its coordinates are saved to the "carlocator" preferences.
 */
package nl.obbetix.custom.carLocator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Iterator;
import java.util.Vector;

import nl.obbetix.R;

public final class CarLocatorOverlay extends ItemizedOverlay {

	private Context context;
	private Drawable marker;
	private Vector items = new Vector();
	private ImageView markerView;
	private RelativeLayout container;
	private MapView mapView;
	private int offsetX;
	private int offsetY;
	private CarOverlayItem draggedItem;
	protected boolean populated = false;

	private CarLocatorOverlay(Drawable defaultMarker) {
		// boundCenterBottom places the bottom centre of the marker on the item's point.
		super(boundCenterBottom(defaultMarker));
		// Field initializers have already run after the super call, so items is an empty Vector
		// here and populate() sees a size of 0.
		populate();
		this.marker = defaultMarker;
	}

	public CarLocatorOverlay(Drawable defaultMarker, Context context,
			RelativeLayout container, MapView mapView) {
		this(defaultMarker);
		this.context = context;
		this.container = container;
		// The container must hold a view with id drag_marker, which this overlay shows only while
		// a drag is under way.
		markerView = (ImageView) container.findViewById(R.id.drag_marker);
		this.mapView = mapView;
		populate();
		this.marker = defaultMarker;
	}

	private void moveMarker(int x, int y) {
		// Half the view size centres the view on the finger: a 40 by 60 view at touch (200, 300)
		// gets left and top margins of 180 and 270.
		offsetX = markerView.getWidth() / 2;
		offsetY = markerView.getHeight() / 2;

		Log.d("xmp", "x " + x + " " + y);
		Log.d("xmp", "y " + (x - offsetX) + " " + (y - offsetY));

		// The cast requires markerView to sit in a RelativeLayout.
		LayoutParams lp = (LayoutParams) markerView.getLayoutParams();
		lp.setMargins(x - offsetX, y - offsetY, 0, 0);
		markerView.setLayoutParams(lp);
	}

	public final void clearItems() {
		items.clear();
		populate();
	}

	public final void addItem(CarOverlayItem item) {
		items.add(item);
		populate();
	}

	/**
	 * ItemizedOverlay calls this during populate() for each index from 0 to size() minus 1.
	 */
	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	public final int size() {
		return items.size();
	}

	protected final boolean onTap(int index) {
		// Returning true marks every item tap as handled, with no further action.
		return true;
	}

	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow) {
			super.draw(canvas, mapView, false);
		}
		super.draw(canvas, mapView, false);
	}

	public final boolean onTouchEvent(MotionEvent event, MapView mapView) {
		int X = (int) event.getX();
		int Y = (int) event.getY();

		boolean isItemTouched = false;
		int action = event.getAction();

		// On touch down, a draggable item under the finger becomes draggedItem and leaves items
		// until it is dropped; markerView shows in its place meanwhile.
		if (action == MotionEvent.ACTION_DOWN) {
			Iterator iterator = items.iterator();

			while (iterator.hasNext()) {
				CarOverlayItem item = (CarOverlayItem) iterator.next();
				if (item.isDraggable()) {
					Point point = new Point(0, 0);
					this.mapView.getProjection().toPixels(item.getPoint(), point);

					// hitTest gets the touch relative to the item's screen position, which
					// toPixels has just written into point.
					if (hitTest(item, marker, X - point.x, Y - point.y)) {
						draggedItem = item;
						// The loop is left right after the removal, so next() is never called on
						// an iterator whose Vector has just changed, which would throw
						// ConcurrentModificationException.
						items.remove(item);
						populate();
						isItemTouched = true;
						markerView.setVisibility(View.VISIBLE);
						moveMarker(X, Y);
						break;
					}
				}
			}
		} else if (draggedItem != null) {
			if (action == MotionEvent.ACTION_MOVE) {
				isItemTouched = true;
				moveMarker(X, Y);
			} else if (action == MotionEvent.ACTION_UP) {
				isItemTouched = true;
				markerView.setVisibility(View.GONE);
				GeoPoint point = this.mapView.getProjection().fromPixels(X, Y);

				// The drop adds a new CarOverlayItem at the release point instead of putting back
				// the dragged one.
				CarOverlayItem newItem = new CarOverlayItem(point);
				items.add(newItem);
				populate();

				// If point is null, the item is still added but no position is saved.
				if (point != null) {

					SharedPreferences preferences = context
							.getSharedPreferences("carlocator", Context.MODE_PRIVATE);
					final Editor editor = preferences.edit();
					editor.putInt("lat", point.getLatitudeE6());
					editor.putInt("lng", point.getLongitudeE6());
					editor.commit();
				}
				draggedItem = null;
			}
		}

		// Returns true when the drag used the event or when ItemizedOverlay handled it.
		if (isItemTouched == true || super.onTouchEvent(event, mapView)) {
			isItemTouched = true;
		}
		return isItemTouched;
	}

}
