package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.custom.adapters.OptionAdapter;

final class SpinnerItemClickListener
    implements AdapterView.OnItemClickListener {
    
    private final OptionAdapter adapter;

    SpinnerItemClickListener(ReservationView owner, OptionAdapter optionAdapter) {
        super();
        this.owner = owner;
        adapter = optionAdapter;
    }

    /**
     * Only the adapter's selected position changes; the owner is not told of the choice here.
     */
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        adapter.selectPosition(i);
    }

    final ReservationView owner;
}
