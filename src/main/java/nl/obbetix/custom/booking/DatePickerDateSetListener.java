/*
 * Applies the date picked in the dialog to every session as both its start and end date. It then
 * shows the date in the label and asks the ReservationView to recheck its next button.
 */
package nl.obbetix.custom.booking;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Date picker date set listener
 */
final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerOpener opener;
    private final TextView currentDate;

    DatePickerDateSetListener(DatePickerOpener opener, TextView currentDate) {
        this.opener = opener;
        this.currentDate = currentDate;
    }

    @Override
    public final void onDateSet(DatePicker arg0,
                                int year, int monthOfYear, int dayOfMonth) {

        // All sessionCount sessions get the same one-based month, for example monthOfYear 2 stored
        // as 3, so they stay on the same day.
        for(int i = 0; i < ReservationView.sessionCount; i++) {
            opener.activity.sessions[i].setStartDate(year, monthOfYear + 1, dayOfMonth);
            opener.activity.sessions[i].setEndDate(year, monthOfYear + 1, dayOfMonth);
        }

        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(dayOfMonth);
        dateBuilder.append("/");
        dateBuilder.append(monthOfYear + 1);
        dateBuilder.append("/");
        dateBuilder.append(year);
        currentDate.setText(dateBuilder.toString());
        // Black text marks the label as filled; updateNextButton runs after the sessions are
        // updated, so it sees the new date.
        currentDate.setTextColor(Color.BLACK);
        opener.activity.updateNextButton();
    }
}
