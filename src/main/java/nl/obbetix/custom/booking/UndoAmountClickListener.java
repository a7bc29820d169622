/*
 * Click handler whose action depends on owner.loading. While loading, it discards every view and
 * starts over at date selection. Otherwise it subtracts the amount from totalPrice and rebuilds
 * the flipper with only the reservation view.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class UndoAmountClickListener
    implements android.view.View.OnClickListener {
    
    private final Double amount;

    UndoAmountClickListener(ReservationView owner, Double amount) {
        super();
        this.owner = owner;
        this.amount = amount;
    }

    public final void onClick(View view) {
        if (owner.loading) {
            owner.removeAllViews();
            owner.showDateSelection();
            ReservationView.showNextView();
        } else {
            // The total changes only on this path; for example, a total of 50.0 and an amount of
            // 12.5 leave 37.5.
            owner.totalPrice = owner.totalPrice - amount;
            owner.removeAllViews();
            owner.flipper.addView(owner.reservationView);
            ReservationView.showNextView();
        }
    }

    final ReservationView owner;
}
