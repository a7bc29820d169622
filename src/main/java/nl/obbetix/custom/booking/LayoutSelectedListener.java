/*
 * Reacts to the party size spinner. It sets the chosen size on every session, rebuilds the person
 * forms in the given container, and refreshes the next button.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Listener for party size
 */
final class LayoutSelectedListener implements AdapterView.OnItemSelectedListener {

    final ReservationView activity;
    private final LinearLayout container;

    LayoutSelectedListener(ReservationView activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View v, int selection, long arg3) {
        // Spinner positions are zero-based, so position 0 means a party of 1 and position 3 a
        // party of 4.
        int currentSelection = selection + 1;
        for(int i = 0; i < ReservationView.sessionCount; i++)
            activity.sessions[i].setPartySize(currentSelection);

        activity.showPersonForms(container);
        activity.updateNextButton();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }

}
