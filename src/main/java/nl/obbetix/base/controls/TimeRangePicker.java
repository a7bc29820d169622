/*
 * Shows a 24-hour TimePickerDialog and, through TimeRangeListener, accepts only times within the
 * set minimum and maximum. The selected hour and minute are where the dialog opens, and only
 * accepted picks change them. The limits and the callback are read at the moment a time is picked.
 */
package nl.obbetix.base.controls;

import android.app.TimePickerDialog;
import android.content.Context;

public final class TimeRangePicker {

    /**
     * The defaults -1 and 100 are outside every real hour, so with no limits set every time is
     * accepted.
     */
    int minHour = -1;
    int minMinute = -1;
    int maxHour = 100;
    int maxMinute = 100;
    /**
     * Both start at 0, so the first dialog opens at 00:00 unless they are set beforehand.
     */
    private int selectedHour;
    private int selectedMinute;
    TimePickerDialog dialog;
    TimeSelectionCallback callback = null;
    Context context;
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimeRangeListener(this);

    /**
     * Example: 7 gives "07" and 12 gives "12".
     */
    public static String padTwoDigits(int number) {
        String returnValue = "";
        if (number >= 10) {
            returnValue += String.valueOf(number);
        } else {
            returnValue += "0" + String.valueOf(number);
        }
        return returnValue;
    }

    public final int getSelectedHour() {
        return selectedHour;
    }

    public final void setSelectedHour(int hour) {
        this.selectedHour = hour;
    }

    public final int getSelectedMinute() {
        return selectedMinute;
    }

    public final void setSelectedMinute(int minutes) {
        this.selectedMinute = minutes;
    }

    public final void setMinTime(int hour, int minutes) {
        minHour = hour;
        minMinute = minutes;
    }

    public final void setMaxTime(int hour, int minutes) {
        maxHour = hour;
        maxMinute = minutes;
    }

    /**
     * Keeps the context for the rejection toast and builds a new dialog on each call; true selects
     * 24-hour mode.
     */
    public final void show(Context context) {
        this.context = context;

        dialog = new TimePickerDialog(context, timeSetListener, this.getSelectedHour(), this.getSelectedMinute(), true);
        dialog.show();
    }

    public final void setCallback(TimeSelectionCallback callback) {
        this.callback = callback;
    }
}
