package nl.obbetix.custom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.custom.booking.model.GroupData;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

/**
 * One row per category, showing its name. The list is the caller's own, so the rows follow its
 * changes after notifyDataSetChanged.
 */
public final class CategoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList categories;

    public CategoryAdapter(Context context, ArrayList categories) {
        inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public final int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public final Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.appNameRow, null);
        }
        ((TextView) convertView.findViewById(ViewIds.appNameText)).setText(((GroupData) categories.get(position)).getName());
        return convertView;
    }
}
