/*
 * Handles a tap in a category or product list at a given nesting depth. A header entry opens its
 * description; any other entry opens its products one level deeper. Both cases advance the shared
 * view flow.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import nl.obbetix.custom.booking.model.ExtendedItem;
import nl.obbetix.custom.booking.model.GroupData;
import nl.obbetix.custom.booking.model.Headed;

/**
 * Item click listener
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ReservationView activity;
    private final ArrayList list;
    private final int depth;

    ListItemClickListener(ReservationView activity, ArrayList list, int depth) {
        this.activity = activity;
        this.list = list;
        this.depth = depth;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each list element must implement Headed, headers must also be ExtendedItem, and the rest
        // must be GroupData, or the casts throw ClassCastException.
        Headed datum = (Headed) list.get(position);

        if (datum.isHeader()) {
            activity.showDescription((ExtendedItem) datum);
            ReservationView.showNextView();
        } else {
            activity.showProducts((GroupData) datum, depth + 1);
            ReservationView.showNextView();
        }
    }
}
