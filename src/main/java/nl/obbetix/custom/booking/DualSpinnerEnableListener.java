/*
 * Enables the given next button only while both spinners have a non-empty selected item. It
 * re-checks both spinners each time a selection changes on a spinner it is attached to.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Listener for two spinners to enable the next button
 */
final class DualSpinnerEnableListener implements AdapterView.OnItemSelectedListener {

    final ReservationView activity;
    private final Spinner spinner;
    private final Spinner spinner2;
    private final TextView nextButton;

    DualSpinnerEnableListener(ReservationView activity, Spinner spinner, Spinner spinner2, TextView nextButton) {
        this.activity = activity;
        this.spinner = spinner;
        this.spinner2 = spinner2;
        this.nextButton = nextButton;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {

        // matches("") is true only for an empty string, so a blank entry in either spinner
        // disables the button, even when the other spinner has a value.
        if(!spinner.getSelectedItem().toString().matches("") &&
                !spinner2.getSelectedItem().toString().matches("")) {
            nextButton.setEnabled(true);
        }
        else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }

}
