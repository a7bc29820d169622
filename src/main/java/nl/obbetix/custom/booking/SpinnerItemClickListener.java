/*
 * Item click handler that passes the clicked position to OptionAdapter.selectPosition. It changes
 * no state on the owner.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.custom.adapters.OptionAdapter;

final class SpinnerItemClickListener
    implements AdapterView.OnItemClickListener {
    
    private final OptionAdapter adapter;

    SpinnerItemClickListener(ReservationView owner, OptionAdapter adapter) {
        super();
        this.owner = owner;
        this.adapter = adapter;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position,
            long id) {
        adapter.selectPosition(position);
    }

    final ReservationView owner;
}
