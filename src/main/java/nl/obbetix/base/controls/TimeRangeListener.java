/*
 * Checks a time picked in the TimeRangePicker's dialog against its inclusive minimum and maximum.
 * An accepted time is stored in the picker and passed to its callback with a zero-padded HH:MM
 * string. A rejected time puts the dialog back to the previous selection and shows a toast with
 * the allowed range.
 */
package nl.obbetix.base.controls;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;
import android.widget.Toast;

import nl.obbetix.res.StringIds;

final class TimeRangeListener implements TimePickerDialog.OnTimeSetListener {

    final TimeRangePicker picker;

    TimeRangeListener(TimeRangePicker caller) {
        picker = caller;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        boolean inRange;
        // Minutes matter only on the boundary hours. Example: with a range of 9:30–17:15, 9:30 and
        // 17:15 pass, 9:29 and 17:16 fail, and any minute at 12 passes.
        if (hourOfDay >= picker.minHour && hourOfDay <= picker.maxHour) {
            if (hourOfDay == picker.minHour) {
                inRange = minute >= picker.minMinute;
            } else if (hourOfDay == picker.maxHour) {
                inRange = minute <= picker.maxMinute;
            } else {
                inRange = true;
            }
        } else {
            inRange = false;
        }
        if (inRange) {
            picker.setSelectedHour(hourOfDay);
            picker.setSelectedMinute(minute);
            if (picker.callback != null) {
                picker.callback.onTimeChosen(picker.getSelectedHour(), picker.getSelectedMinute(), TimeRangePicker.padTwoDigits(picker.getSelectedHour()) + ":" + TimeRangePicker.padTwoDigits(picker.getSelectedMinute()));
            }
        } else {
            // Moves the dialog's picker back to the last accepted hour and minute.
            picker.dialog.updateTime(picker.getSelectedHour(), picker.getSelectedMinute());
            String toastText = "";
            // Minutes are padded to two digits for the message, while hours print as plain numbers
            // through %d. Example: a minimum of 9:05 shows as 9:05.
            if (picker.minMinute < 10) {
                toastText += "0" + picker.minMinute;
            } else {
                toastText += picker.minMinute;
            }
            String endToastText = "";
            if (picker.maxMinute < 10) {
                endToastText += "0" + picker.maxMinute;
            } else {
                endToastText += picker.maxMinute;
            }
            // Logs the localized not-available string from resources; the toast text itself comes
            // from the literal format.
            Log.d ("DevDbg", "planit:"+picker.context.getResources().getString(StringIds.timeNotAvailable));
            Toast.makeText(picker.context, String.format("De door u gekozen tijd is niet beschikbaar. Selecteer een tijd tussen %1$d:%2$s en %3$d:%4$s", picker.minHour, toastText, picker.maxHour, endToastText), Toast.LENGTH_LONG).show();
        }
    }
}
