/*
 * Lists crop apps for the chooser dialog, one LayoutIds.cropAppItem row per CropAppInfo, showing
 * its icon and label.
 */
package nl.obbetix.base.controls.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

public final class CropAppAdapter extends ArrayAdapter
{

    private ArrayList items;
    private LayoutInflater inflater;

    public CropAppAdapter(final Context context, final ArrayList items)
    {
        // The same list goes to ArrayAdapter, which supplies the row count and items, and is also
        // kept here for getView.
        super(context, LayoutIds.cropAppItem, items);

        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent)
    {
        // Skip creating a new view if the old view can be recycled
        if (view == null)
        {
            view = inflater.inflate(LayoutIds.cropAppItem, null);
        }

        // Items must be CropAppInfo because each one is cast; a reused view simply gets the new
        // icon and label.
        final CropAppInfo cropApp = (CropAppInfo) items.get(position);
        if (cropApp != null)
        {
            ((ImageView) view.findViewById(ViewIds.appIcon)).setImageDrawable(cropApp.icon);
            ((TextView) view.findViewById(ViewIds.appLabel)).setText(cropApp.label);
        }
        else
        {
            view = null;
        }

        return view;
    }
}
