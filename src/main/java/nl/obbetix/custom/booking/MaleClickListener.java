package nl.obbetix.custom.booking;

import android.view.View;

final class MaleClickListener
    implements android.view.View.OnClickListener {
    
    MaleClickListener(ReservationView owner) {
        super();
        this.owner = owner;
    }

    /**
     * Sets genderCode to "1"; FemaleClickListener sets "2".
     */
    public final void onClick(View view) {
        owner.genderCode = "1";
    }

    final ReservationView owner;
}
