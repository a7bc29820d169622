package nl.obbetix.custom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.custom.booking.model.LabelledItem;
import nl.obbetix.custom.booking.model.QuestionItem;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

/**
 * The choices of an arrangement: one row per guest and choice (QuestionItem, whose text is the
 * guest number), showing the guest and the product chosen so far. The list is the session's own,
 * so a new choice shows after notifyDataSetChanged.
 */
public final class CollectionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList items;

    public CollectionAdapter(Context context, ArrayList items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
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
        LabelledItem item = (LabelledItem) items.get(position);
        if (item instanceof QuestionItem) {
            QuestionItem question = (QuestionItem) item;
            title.setText("Gast " + question.getText());
            int chosen = question.getSelectedIndex();
            value.setText(chosen >= 0 && chosen < question.getProductNames().size() ? question.getProductName(chosen) : "");
        } else {
            title.setText(item.getLabel());
            value.setText("");
        }
        return convertView;
    }
}
