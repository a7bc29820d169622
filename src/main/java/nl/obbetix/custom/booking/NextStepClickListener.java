package nl.obbetix.custom.booking;

import android.view.View;

final class NextStepClickListener
    implements android.view.View.OnClickListener {
    
    private final boolean finalStep;

    NextStepClickListener(ReservationView owner, boolean finalStep) {
        super();
        this.owner = owner;
        this.finalStep = finalStep;
    }

    /**
     * When this is not the final step, the reservation view is put back and all categories are
     * shown. The final step goes back a view and drops FinalMijnReservation.
     */
    public final void onClick(View view) {
        if (!finalStep) {
            owner.removeAllViews();
            owner.flipper.addView(owner.reservationView);
            owner.showAllCategories();
            ReservationView.showNextView();
        } else {
            ReservationView.showPreviousView();
            owner.removeViewByTag("FinalMijnReservation");
        }
    }

    final ReservationView owner;
}
