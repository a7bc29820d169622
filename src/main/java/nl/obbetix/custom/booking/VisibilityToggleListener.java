package nl.obbetix.custom.booking;

import android.widget.CompoundButton;
import android.widget.ImageView;

final class VisibilityToggleListener
    implements CompoundButton.OnCheckedChangeListener {
    
    private final ImageView icon;

    VisibilityToggleListener(ReservationView owner, ImageView imageView1) {
        super();
        this.owner = owner;
        icon = imageView1;
    }

    /**
     * 0 is VISIBLE and 4 is INVISIBLE. Guest confirmation is rechecked on every change, checked or
     * not.
     */
    public final void onCheckedChanged(CompoundButton compoundbutton,
            boolean flag) {
        if (flag) {
            icon.setVisibility(0);
        } else {
            icon.setVisibility(4);
        }
        owner.updateGuestConfirm();
    }

    final ReservationView owner;
}
