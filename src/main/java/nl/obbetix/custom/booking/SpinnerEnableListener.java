/*
 * Keeps the given next button enabled only while the spinner's selected item has text. It checks
 * again on each selection change; onNothingSelected leaves the button unchanged.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Listener for spinner sequence to enable the next button
 */
final class SpinnerEnableListener implements AdapterView.OnItemSelectedListener {

    final ReservationView activity;
    private final Spinner spinner;
    private final TextView nextButton;

    SpinnerEnableListener(ReservationView activity, Spinner spinner, TextView nextButton) {
        this.activity = activity;
        this.spinner = spinner;
        this.nextButton = nextButton;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {

        // matches("") matches only an empty string, so a blank entry disables the button.
        if(!spinner.getSelectedItem().toString().matches("")) {
            nextButton.setEnabled(true);
        }
        else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {}
}
