/*
 * Click handler that sets the owner's genderCode to "1"; PaymentTwoClickListener sets the same
 * field to "2".
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class PaymentOneClickListener
    implements android.view.View.OnClickListener {
    
    PaymentOneClickListener(ReservationView owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.genderCode = "1";
    }

    final ReservationView owner;
}
