package nl.obbetix.custom.booking;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

final class VisibilityCheckListener
    implements CompoundButton.OnCheckedChangeListener {
    
    private final TextView label;
    private final ImageView icon;

    VisibilityCheckListener(ReservationView owner, ImageView imageView1, TextView textView) {
        super();
        this.owner = owner;
        icon = imageView1;
        label = textView;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton,
            boolean flag) {
        // Checked shows the icon (0, VISIBLE) and enables the label; unchecked uses 4, INVISIBLE,
        // which keeps the icon's layout space.
        if (flag) {
            icon.setVisibility(0);
            label.setEnabled(true);
        } else {
            icon.setVisibility(4);
            label.setEnabled(false);
        }
    }

    final ReservationView owner;
}
