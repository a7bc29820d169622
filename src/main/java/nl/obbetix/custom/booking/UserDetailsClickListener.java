package nl.obbetix.custom.booking;

import android.view.View;

final class UserDetailsClickListener
    implements android.view.View.OnClickListener {
    
    UserDetailsClickListener(ReservationView owner) {
        super();
        this.owner = owner;
    }

    /**
     * Closes the user-details view by showing the previous view and removing its tag.
     */
    public final void onClick(View view) {
        ReservationView.showPreviousView();
        owner.removeViewByTag("UserDetails");
    }

    final ReservationView owner;
}
