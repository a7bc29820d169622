package nl.obbetix.custom.booking;

import android.view.View;

final class FemaleClickListener
    implements android.view.View.OnClickListener {
    
    FemaleClickListener(ReservationView owner) {
        super();
        this.owner = owner;
    }

    /**
     * Sets genderCode to "2"; MaleClickListener sets "1".
     */
    public final void onClick(View view) {
        owner.genderCode = "2";
    }

    final ReservationView owner;
}
