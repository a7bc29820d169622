package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import nl.obbetix.custom.booking.model.EntryInfo;
import nl.obbetix.res.StringIds;

/**
 * Checks the arrival and departure days picked on the day-and-time view, stores the chosen times
 * on the selected session and moves on to the guests screen. The departure must come after the
 * arrival.
 */
final class DayTimeConfirmClickListener implements View.OnClickListener {
    final ReservationView activity;
    private final Spinner arrival;
    private final Spinner departure;
    private final TextView arrivalDate;
    private final TextView departureDate;
    private final EntryInfo segment;

    DayTimeConfirmClickListener(ReservationView activity, Spinner arrival, Spinner departure,
                                TextView arrivalDate, TextView departureDate, EntryInfo segment) {
        this.activity = activity;
        this.arrival = arrival;
        this.departure = departure;
        this.arrivalDate = arrivalDate;
        this.departureDate = departureDate;
        this.segment = segment;
    }

    @Override
    public final void onClick(View v) {
        // The picked days are kept on the view as startDate and endDate.
        if (activity.startDate == null || activity.endDate == null) {
            String required = activity.getResources().getString(StringIds.requiredField);
            if (activity.startDate == null)
                arrivalDate.setError(required);
            if (activity.endDate == null)
                departureDate.setError(required);
            return;
        }
        String arrivalTime = arrival.getSelectedItem().toString();
        String departureTime = departure.getSelectedItem().toString();
        if (arrivalTime.matches("") || departureTime.matches("")) {
            return;
        }
        // Times are HH:MM, so their text order is their time order.
        if (activity.endDate.before(activity.startDate)
                || (activity.endDate.equals(activity.startDate) && departureTime.compareTo(arrivalTime) <= 0)) {
            Toast.makeText(ReservationView.context, StringIds.timeNotAvailable, Toast.LENGTH_SHORT).show();
            return;
        }
        arrivalDate.setError(null);
        departureDate.setError(null);
        activity.sessions[activity.selectedIndex].setArrivalTime(arrivalTime);
        activity.sessions[activity.selectedIndex].setDepartureTime(departureTime);
        activity.showSelectedGuests(segment.getTitle());
        ReservationView.showNextView();
    }
}
