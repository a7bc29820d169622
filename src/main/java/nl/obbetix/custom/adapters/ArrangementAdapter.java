package nl.obbetix.custom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.custom.booking.model.Entry;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

/**
 * One row per arrangement (Entry), by name and price.
 */
public final class ArrangementAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList arrangements;

    public ArrangementAdapter(Context context, ArrayList arrangements) {
        inflater = LayoutInflater.from(context);
        this.arrangements = arrangements;
    }

    @Override
    public final int getCount() {
        return arrangements.size();
    }

    @Override
    public final Object getItem(int position) {
        return arrangements.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.info_row, null);
        }
        Entry arrangement = (Entry) arrangements.get(position);
        ((TextView) convertView.findViewById(ViewIds.row_title)).setText(arrangement.getTitle());
        ((TextView) convertView.findViewById(ViewIds.row_value)).setText(ItemAdapter.price(arrangement.getPrice()));
        return convertView;
    }
}
