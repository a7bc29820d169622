/*
 * Click handler that clears all of the owner's views and starts over at date selection, as
 * CancelConfirmListener does but without asking first.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class ResetClickListener
    implements android.view.View.OnClickListener {
    
    ResetClickListener(ReservationView reservationview) {
        super();
        owner = reservationview;
    }

    public final void onClick(View view) {
        owner.removeAllViews();
        owner.showDateSelection();
        ReservationView.showNextView();
    }

    final ReservationView owner;
}
