/*
 * Takes the arrival date picked in the dialog and writes it to shared ReservationView state: the
 * activity-wide startDate, and the arrival date and date-time of the session at selectedIndex. It
 * then shows the date in the label.
 */
package nl.obbetix.custom.booking;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.sql.Date;

/**
 * Date picker date set listener
 */
final class ArrivalDateSetListener implements DatePickerDialog.OnDateSetListener {

    final ArrivalDatePickerOpener opener;
    private final TextView currentDate;

    ArrivalDateSetListener(ArrivalDatePickerOpener opener, TextView currentDate) {
        this.opener = opener;
        this.currentDate = currentDate;
    }

    @Override
    public final void onDateSet(DatePicker arg0,
                                int year, int monthOfYear, int dayOfMonth) {

        // startDate gets the picker values with the year less 1900, as Date counts it, and the month
        // still zero-based.
        opener.activity.startDate = new Date(year - 1900, monthOfYear, dayOfMonth);

        // The session setters take a one-based month, so monthOfYear 0 from the picker becomes 1.
        opener.activity.sessions[opener.activity.selectedIndex].setArrivalDate(year, monthOfYear + 1, dayOfMonth);
        opener.activity.sessions[opener.activity.selectedIndex].setArrivalDateTime(year, monthOfYear + 1, dayOfMonth);

        // The label reads day/month/year with no zero padding; for example, day 7 of monthOfYear 0
        // gives 7/1/ followed by the year.
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(dayOfMonth);
        dateBuilder.append("/");
        dateBuilder.append(monthOfYear + 1);
        dateBuilder.append("/");
        dateBuilder.append(year);
        currentDate.setText(dateBuilder.toString());

    }

}
