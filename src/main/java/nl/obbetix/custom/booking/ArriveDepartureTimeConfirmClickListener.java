package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import nl.obbetix.custom.booking.model.EntryInfo;
import nl.obbetix.res.StringIds;

/**
 * Stores the chosen arrival and departure times on the selected session and moves on to the
 * guests screen. The departure must come after the arrival.
 */
final class ArriveDepartureTimeConfirmClickListener implements View.OnClickListener {
    final ReservationView activity;
    private final Spinner arrival;
    private final Spinner departure;
    private final EntryInfo segment;

    ArriveDepartureTimeConfirmClickListener(ReservationView activity, Spinner arrival, Spinner departure, EntryInfo segment) {
        this.activity = activity;
        this.arrival = arrival;
        this.departure = departure;
        this.segment = segment;
    }

    @Override
    public final void onClick(View v) {
        String arrivalTime = arrival.getSelectedItem().toString();
        String departureTime = departure.getSelectedItem().toString();
        if (arrivalTime.matches("") || departureTime.matches("")) {
            return;
        }
        // Times are HH:MM, so their text order is their time order.
        if (departureTime.compareTo(arrivalTime) <= 0) {
            Toast.makeText(ReservationView.context, StringIds.timeNotAvailable, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sessions[activity.selectedIndex].setArrivalTime(arrivalTime);
        activity.sessions[activity.selectedIndex].setDepartureTime(departureTime);
        activity.showSelectedGuests(segment.getTitle());
        ReservationView.showNextView();
    }
}
