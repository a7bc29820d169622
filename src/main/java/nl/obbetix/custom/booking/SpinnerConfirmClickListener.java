/*
 * Handles the confirm button of an option spinner. A non-empty choice is stored on the session at
 * selectedIndex, and the flow moves to the guests step for the segment's title. An empty choice
 * clears the stored option and stays on this view.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.Spinner;

import nl.obbetix.custom.booking.model.EntryInfo;

/**
 * Listener for spinner selection of the choice of option
 */
final class SpinnerConfirmClickListener implements View.OnClickListener {

    final ReservationView activity;
    private final Spinner spinner;
    private final EntryInfo segment;

    SpinnerConfirmClickListener(ReservationView activity, Spinner spinner, EntryInfo segment) {
        this.activity = activity;
        this.spinner = spinner;
        this.segment = segment;
    }

    @Override
    public final void onClick(View v) {
        // matches("") is true only for an empty string, so any text in the selected item counts as
        // a choice.
        if(!spinner.getSelectedItem().toString().matches("")) {
            activity.sessions[activity.selectedIndex].setSelectedOption(spinner.getSelectedItem().toString());
            activity.showSelectedGuests(segment.getTitle());
            ReservationView.showNextView();
        } else {
            activity.sessions[activity.selectedIndex].setSelectedOption(null);
        }
    }

}
