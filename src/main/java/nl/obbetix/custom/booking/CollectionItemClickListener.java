/*
 * Item click handler for the collection list. It logs question details for the non-editable
 * entries of the selected session. It then opens the product screen for the clicked item, but only
 * when that item is not editable or not selectable.
 */
package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.custom.adapters.CollectionAdapter;
import nl.obbetix.custom.booking.model.LabelledItem;
import nl.obbetix.custom.booking.model.QuestionItem;

final class CollectionItemClickListener
    implements AdapterView.OnItemClickListener {
    
    private final CollectionAdapter adapter;

    CollectionItemClickListener(ReservationView owner, CollectionAdapter adapter) {
        super();
        this.owner = owner;
        this.adapter = adapter;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position,
            long id) {
        final LabelledItem item = (LabelledItem) adapter.getItem(position);
        // This loop only logs. For each non-editable entry it reads and logs the clicked item at
        // position, not the entry at j, and it changes no state.
        for (int j = 0; j < owner.sessions[owner.selectedIndex].collectionItems.size(); j++) {
            if (!owner.sessions[owner.selectedIndex].collectionItems.get(j).isEditable()) {
                QuestionItem question = (QuestionItem) owner.sessions[owner.selectedIndex].collectionItems
                        .get(position);
                Log.d("idcc", "the id:" + question.getText() + " " + question.getProductName(0));
            }
        }
        // Example: an item that is both editable and selectable opens nothing, while an item that
        // is editable but not selectable opens the product screen.
        if (!item.isEditable() || !item.isSelectable()) {
            // The item is read from collectionItems at the adapter position, so that list and the
            // adapter must hold entries in the same order; the adapter and position are passed
            // along with it.
            ReservationView.showCollectionProduct(owner, (QuestionItem) owner.sessions[owner.selectedIndex].collectionItems.get(position), adapter, position);
            ReservationView.showNextView();
        }
    }

    final ReservationView owner;
}
