/*
 * Array adapter for string spinners and lists that shows each row in black text at size 16. Only
 * getView is restyled; drop-down rows come from the base adapter unchanged.
 */
package nl.obbetix.custom.booking;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class StyledArrayAdapter extends ArrayAdapter {

        final ReservationView activity;

        StyledArrayAdapter(ReservationView activity, Context context,
                                      int textViewResourceId, String[] strings) {
            super(context, textViewResourceId, strings);
            this.activity = activity;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // The row layout from textViewResourceId must be a TextView itself, or the casts below
            // throw ClassCastException.
            View v = super.getView(position, convertView, parent);

            ((TextView)v).setTextSize(16f);
            ((TextView)v).setTextColor(Color.BLACK);

            return v;
        }
    }
