/*
 * Click handler that adds one selection to the selected session and then shows the reservation
 * again. It first records the given layout in the owner's table views. It then adds a new
 * selection to the session at selectedIndex, refreshes the reservation screen and advances the
 * view.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.LinearLayout;

final class AddLayoutClickListener
    implements android.view.View.OnClickListener {
    
    private final LinearLayout layout;
    private final boolean fullAmount;

    AddLayoutClickListener(ReservationView owner, LinearLayout layout, boolean fullAmount) {
        super();
        this.owner = owner;
        this.layout = layout;
        this.fullAmount = fullAmount;
    }

    public final void onClick(View view) {
        owner.tableViews.add(layout);
        if (!fullAmount) {
            // Without fullAmount the selection is built with false and an amount of 0.
            owner.sessions[owner.selectedIndex].addSelection(owner.sessions[owner.selectedIndex].buildSelection(false, 0));
        } else {
            // With fullAmount the selection takes the session's current selection amount.
            owner.sessions[owner.selectedIndex].addSelection(owner.sessions[owner.selectedIndex].buildSelection(true, owner.sessions[owner.selectedIndex].getSelectionAmount()));
        }
        owner.showMyReservation(false);
        ReservationView.showNextView();
    }

    final ReservationView owner;
}
