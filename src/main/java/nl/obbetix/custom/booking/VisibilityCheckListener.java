/*
 * Checked-change listener that links a compound button to an icon and a label: the icon's
 * visibility and the label's enabled state both follow the checked state.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

final class VisibilityCheckListener
    implements CompoundButton.OnCheckedChangeListener {
    
    private final TextView label;
    private final ImageView icon;

    VisibilityCheckListener(ReservationView owner, ImageView icon, TextView label) {
        super();
        this.owner = owner;
        this.icon = icon;
        this.label = label;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton,
            boolean flag) {
        // Checked shows the icon and enables the label; unchecked uses INVISIBLE, which keeps the
        // icon's layout space.
        if (flag) {
            icon.setVisibility(View.VISIBLE);
            // While disabled, the label keeps its text but takes its disabled look.
            label.setEnabled(true);
        } else {
            icon.setVisibility(View.INVISIBLE);
            label.setEnabled(false);
        }
    }

    final ReservationView owner;
}
