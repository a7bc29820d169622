package nl.obbetix.custom.carLocator;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * A marker of the car locator: the car itself, which can be dragged to a new place, or the
 * user's location, which stays where the fix put it.
 */
public class CarOverlayItem extends OverlayItem {

	private final boolean draggable;

	/**
	 * The car marker; it carries no title or snippet and can be dragged.
	 */
	public CarOverlayItem(GeoPoint point) {
		super(point, "", "");
		draggable = true;
	}

	/**
	 * A fixed marker, such as the user's location.
	 */
	public CarOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
		draggable = false;
	}

	public boolean isDraggable() {
		return draggable;
	}
}
