package nl.obbetix.custom.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.custom.booking.ReservationView;

/**
 * The options of one choice as a radio list. Each row holds the RadioButton that
 * ReservationView.radioButtons keeps for that position (its text is the label), with the option's
 * description under it. A row click goes to selectPosition, which checks that one button only.
 */
public final class OptionAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList labels;
    private final ArrayList entries;
    private final String title;

    public OptionAdapter(Context context, ArrayList labels, ArrayList entries, String title) {
        this.context = context;
        this.labels = labels;
        this.entries = entries;
        this.title = title;
    }

    /** Checks the button at position and unchecks all others. */
    public final void selectPosition(int position) {
        for (int i = 0; i < ReservationView.radioButtons.size(); i++) {
            ReservationView.radioButtons.get(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return labels.size();
    }

    @Override
    public final Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(10, 10, 10, 10);

        RadioButton button = ReservationView.radioButtons.get(position);
        if (button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        // The row, not the button, takes the click, so that the list's item click selects it.
        button.setFocusable(false);
        button.setClickable(false);
        button.setContentDescription(title + ": " + labels.get(position));
        row.addView(button);

        if (entries != null && position < entries.size() && entries.get(position) != null) {
            String description = Html.fromHtml(entries.get(position).toString()).toString().trim();
            if (description.length() > 0) {
                TextView text = new TextView(context);
                text.setText(description);
                text.setTextColor(Color.GRAY);
                text.setTextSize(12f);
                row.addView(text);
            }
        }
        return row;
    }
}
