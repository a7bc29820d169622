package nl.obbetix.custom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.base.AppStrings;
import nl.obbetix.custom.booking.model.ExtendedItem;
import nl.obbetix.custom.booking.model.GroupData;
import nl.obbetix.custom.booking.model.Headed;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

/**
 * The rows of a category: its sub-categories (GroupData, by name) and its products (ExtendedItem,
 * by name and price).
 */
public final class ItemAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList items;

    public ItemAdapter(Context context, ArrayList items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /** "45.00" is shown as "€45,00" with the app's decimal separator. */
    static String price(String code) {
        if (code == null || code.trim().length() == 0) {
            return "";
        }
        String[] parts = code.trim().split("\\.");
        if (parts.length < 2) {
            return "€" + parts[0];
        }
        return "€" + parts[0] + AppStrings.decimalSeparator + (parts[1].length() > 2 ? parts[1].substring(0, 2) : parts[1]);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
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
        TextView title = (TextView) convertView.findViewById(ViewIds.row_title);
        TextView value = (TextView) convertView.findViewById(ViewIds.row_value);
        Headed item = (Headed) items.get(position);
        if (item.isHeader()) {
            title.setText(((ExtendedItem) item).getTitle());
            value.setText(price(((ExtendedItem) item).getPrice()));
        } else {
            title.setText(((GroupData) item).getName());
            value.setText("›");
        }
        return convertView;
    }
}
