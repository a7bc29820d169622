package nl.obbetix.framework.services.google;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map overlay that draws one marker drawable at each of its items. Tapping an item shows its
 * title and snippet in a dialog.
 */
public final class MarkerOverlay extends ItemizedOverlay<OverlayItem> {
    private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
    private final Context context;

    /**
     * The marker's bottom centre is placed on each item's point.
     */
    public MarkerOverlay(final Drawable defaultMarker, final Context context) {
        super(boundCenterBottom(defaultMarker));
        this.context = context;
        populate();
    }

    public final void addOverlay(final OverlayItem overlay) {
        items.add(overlay);
        // populate must run after every change to items, so the drawn items match size().
        populate();
    }

    /**
     * Removing an item that is not in the overlay, or null, changes nothing.
     */
    public final void removeOverlay(final OverlayItem overlay) {
        items.remove(overlay);
        populate();
    }

    @Override
    protected final OverlayItem createItem(final int i) {
        return items.get(i);
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    protected final boolean onTap(final int index) {
        final OverlayItem item = items.get(index);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(item.getTitle());
        dialog.setMessage(item.getSnippet());
        dialog.show();
        return true;
    }
}
