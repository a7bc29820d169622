/*
 * Click handler for the product choice screen. It finds the checked radio button and stores its
 * index both as the owner's mode and as the product's selected index. It puts the product back at
 * its place in the session's collectionItems and refreshes the adapter. Finally it goes back one
 * view and removes CollectionProduct.
 */
package nl.obbetix.custom.booking;

import android.view.View;

import nl.obbetix.custom.adapters.CollectionAdapter;
import nl.obbetix.custom.booking.model.QuestionItem;

final class ProductRadioClickListener
    implements android.view.View.OnClickListener {
    
    private final QuestionItem product;
    private final int index;
    private final CollectionAdapter adapter;

    ProductRadioClickListener(ReservationView owner, QuestionItem product, int index, CollectionAdapter adapter) {
        super();
        this.owner = owner;
        this.product = product;
        this.index = index;
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // If no button is checked, mode and the list stay unchanged but the screen still closes;
        // if several are checked, the last one wins.
        for (int j = 0; j < owner.radioButtons.size(); j++) {
            if (owner.radioButtons.get(j).isChecked()) {
                owner.mode = j;
                product.setSelectedIndex(owner.mode);
                // Removing and then adding at the same index replaces the entry in place, so the
                // list size and the positions of the other entries stay the same.
                owner.sessions[owner.selectedIndex].collectionItems.remove(index);
                owner.sessions[owner.selectedIndex].collectionItems.add(index, product);
                adapter.notifyDataSetChanged();
            }
        }

        ReservationView.showPreviousView();
        owner.removeViewByTag("CollectionProduct");
    }

    final ReservationView owner;
}
