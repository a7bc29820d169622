/*
 * Checked-change listener that shows or hides an icon as a compound button changes. It then asks
 * the owner to update the guest confirmation state.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

final class VisibilityToggleListener
    implements CompoundButton.OnCheckedChangeListener {
    
    private final ImageView icon;

    VisibilityToggleListener(ReservationView owner, ImageView icon) {
        super();
        this.owner = owner;
        this.icon = icon;
    }

    /**
     * Guest confirmation is rechecked on every change, checked or not.
     */
    public final void onCheckedChanged(CompoundButton compoundbutton,
            boolean flag) {
        if (flag) {
            icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the icon but keeps its layout space, so the views around it do not
            // move.
            icon.setVisibility(View.INVISIBLE);
        }
        owner.updateGuestConfirm();
    }

    final ReservationView owner;
}
