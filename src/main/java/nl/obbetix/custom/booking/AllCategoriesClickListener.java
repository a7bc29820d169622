package nl.obbetix.custom.booking;

import android.view.View;

final class AllCategoriesClickListener
    implements android.view.View.OnClickListener {
    
    AllCategoriesClickListener(ReservationView reservationview) {
        super();
        owner = reservationview;
    }

    /**
     * Closes the all-categories view by showing the previous view and removing its tag.
     */
    public final void onClick(View view) {
        ReservationView.showPreviousView();
        owner.removeViewByTag("allcategories");
    }

    final ReservationView owner;
}
