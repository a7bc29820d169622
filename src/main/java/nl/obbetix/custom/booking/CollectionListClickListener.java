package nl.obbetix.custom.booking;

import android.view.View;

final class CollectionListClickListener
    implements android.view.View.OnClickListener {
    
    CollectionListClickListener(ReservationView reservationview) {
        super();
        owner = reservationview;
    }

    /**
     * Closes the collection list view by showing the previous view and removing its tag.
     */
    public final void onClick(View view) {
        ReservationView.showPreviousView();
        owner.removeViewByTag("CollectionList");
    }

    final ReservationView owner;
}
