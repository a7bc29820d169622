/*
 * Opens a date picker for the departure date when its view is clicked. The picked date goes to a
 * DepartureDateSetListener built with this opener and the label, and that listener reaches the
 * shared ReservationView through the activity field.
 */
package nl.obbetix.custom.booking;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date picker opener
 */
final class DepartureDatePickerOpener implements View.OnClickListener {

    final ReservationView activity;
    private final TextView date;

    DepartureDatePickerOpener(ReservationView activity, TextView date) {
        this.activity = activity;
        this.date = date;
    }

    @Override
    public final void onClick(View v) {
        final TextView currentDate = date;

        final DatePickerDialog.OnDateSetListener dateListener = new DepartureDateSetListener(this, currentDate);

        // The dialog starts on today's date; Calendar.MONTH is zero-based, matching
        // DatePickerDialog.
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(ReservationView.context, dateListener, year, month, day).show();
    }
}
