/*
 * Click handler that sets the owner's genderCode to "2"; PaymentOneClickListener sets the same
 * field to "1".
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class PaymentTwoClickListener
    implements android.view.View.OnClickListener {
    
    PaymentTwoClickListener(ReservationView owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.genderCode = "2";
    }

    final ReservationView owner;
}
