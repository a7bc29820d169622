package nl.obbetix.custom.booking;

import android.view.View;

final class SelectedGuestsClickListener
    implements android.view.View.OnClickListener {
    
    SelectedGuestsClickListener(ReservationView reservationview) {
        super();
        owner = reservationview;
    }

    /**
     * Closes the selected-guests view by showing the previous view and removing its tag.
     */
    public final void onClick(View view) {
        ReservationView.showPreviousView();
        owner.removeViewByTag("SelectedGuests");
    }

    final ReservationView owner;
}
