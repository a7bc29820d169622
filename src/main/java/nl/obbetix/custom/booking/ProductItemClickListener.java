/*
 * Handles a tap in a product list. A bookable entry opens its description and moves the view flow
 * forward. An entry that is not bookable shows an alert naming the current application instead.
 */
package nl.obbetix.custom.booking;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import nl.obbetix.custom.booking.model.Entry;
import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.StringIds;

/**
 * Item click listener
 */
final class ProductItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Opens an entry the app can book. For one it cannot book, it shows an information
     * dialog instead.
     */
    final ReservationView activity;
    private final ArrayList list;

    ProductItemClickListener(ReservationView activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every list element must be an Entry, or the cast throws ClassCastException.
        Entry item = (Entry) list.get(position);
        if (!item.isNotBookable()) {
            activity.showDescription(item);
            ReservationView.showNextView();
        } else {
            // The name is looked up at run time as a string resource whose name ends in
            // selectedIndex; for example, index 1 uses the resource with suffix 1 in this package.
            int resId = ReservationView.context.getResources().getIdentifier("dimmbizz_app_full_name_" + activity.selectedIndex, "string", ReservationView.context.getApplicationInfo().packageName);
            // appMessageFormat must hold a placeholder that String.format fills with the looked-up
            // name.
            String name = String.format(ReservationView.context.getString(StringIds.appMessageFormat), ReservationView.context.getString(resId));

            AlertDialog alertDialog = new AlertDialog.Builder(ReservationView.context).create();
            alertDialog.setMessage(name);
            // NoOpDialogListener does no work of its own; AlertDialog closes itself when its
            // button is pressed.
            alertDialog.setButton(ReservationView.context.getResources().getString(StringIds.dialogButton), new NoOpDialogListener(this));
            alertDialog.setIcon(DrawableIds.dialogIcon);
            alertDialog.setTitle(ReservationView.context.getResources().getString(StringIds.dialogTitle));
            alertDialog.show();
        }
    }
}
