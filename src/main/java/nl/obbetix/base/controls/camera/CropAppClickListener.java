/*
 * Launches the crop app the user taps in AvatarPicker's chooser.
 */
package nl.obbetix.base.controls.camera;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

final class CropAppClickListener implements DialogInterface.OnClickListener
{
    final AvatarPicker picker;
    private final ArrayList cropApps;


    CropAppClickListener(AvatarPicker picker, ArrayList cropApps)
    {
        this.picker = picker;
        this.cropApps = cropApps;
    }

    /**
     * which is the tapped row and matches its index in the CropAppInfo list; code 2 sends the crop
     * back through the host activity to handleResult.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ((Activity) picker.context).startActivityForResult(((CropAppInfo) cropApps.get(which)).intent, 2);
    }
}
