/*
 * Click handler for checkout. An order without collections goes straight to the confirmation
 * screen, and an order with collections goes to the collection list first; in both cases the view
 * advances.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class CheckoutClickListener
    implements android.view.View.OnClickListener {
    
    CheckoutClickListener(ReservationView owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        if (!owner.sessions[owner.selectedIndex].getOrder().hasCollections()) {
            // The confirmation screen is built with false here; RetryClickListener builds the same
            // screen with true.
            owner.showConfirmation(false);
            ReservationView.showNextView();
        } else {
            owner.showCollectionList();
            ReservationView.showNextView();
        }
    }

    final ReservationView owner;
}
