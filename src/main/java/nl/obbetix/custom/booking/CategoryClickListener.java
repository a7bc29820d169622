/*
 * Item click handler for the category list. It looks up the group at the clicked position in the
 * selected session's category list. It opens either the arrangements screen or that group's
 * products, advances the view, and then tells the adapter to redraw.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.custom.adapters.CategoryAdapter;
import nl.obbetix.custom.booking.model.GroupData;

final class CategoryClickListener
    implements AdapterView.OnItemClickListener {
    
    private final CategoryAdapter adapter;

    CategoryClickListener(ReservationView owner, CategoryAdapter adapter) {
        super();
        this.owner = owner;
        this.adapter = adapter;
    }

    public final void onItemClick(AdapterView adapterview, View view1, int position,
            long id) {
        // The position is used directly as an index into categoryLists[selectedIndex], so that
        // list must be in the same order as the items the adapter shows.
        GroupData group = (GroupData) owner.categoryLists[owner.selectedIndex].get(position);
        // A name equal to "Arrangementen", ignoring case, opens the arrangements screen; any
        // other group opens its products from 0.
        if(group.getName().equalsIgnoreCase("Arrangementen"))
        {
        	owner.showArrangements();
        	ReservationView.showNextView();
        }
        else
        {
        	 owner.showProducts(group, 0);
        	ReservationView.showNextView();
        }
        // The adapter is refreshed after the view has moved on, whichever branch ran.
        adapter.notifyDataSetChanged();
    }

    final ReservationView owner;
}
