/*
 * Shows one text row per position in a list view. The row count comes from the shared
 * ReservationView.sessionCount, and each row's text is a string resource looked up by name through
 * ReservationView.context. getView inflates the row layout only when no old view is passed in, and
 * in every case it overwrites the text.
 */
package nl.obbetix.custom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.custom.booking.ReservationView;

public final class AppNameAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public AppNameAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return ReservationView.sessionCount;
    }

    @Override
    public final Object getItem(int position) {
        // There are no backing item objects, so callers must work from the position alone.
        return null;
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

        String appFullName;
        // Each row shows the string resource "dimmbizz_app_full_name_<position>"
        int resId = ReservationView.context.getResources().getIdentifier(
                "dimmbizz_app_full_name_" + position,
                "string",
                ReservationView.context.getApplicationInfo().packageName);

        // A missing name makes getIdentifier return 0, and getString(0) then throws
        // Resources.NotFoundException, so every position below sessionCount needs a matching
        // resource; position 2 looks up dimmbizz_app_full_name_2.
        appFullName = ReservationView.context.getString(resId);

        ((TextView) convertView.findViewById(ViewIds.appNameText)).setText(appFullName);

        return convertView;
    }
}
