package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;

import java.util.ArrayList;

final class CropAppSelectListener implements DialogInterface.OnClickListener
{
    final CameraActivity activity;
    private final ArrayList cropApps;

    CropAppSelectListener(CameraActivity activity, ArrayList cropApps)
    {
        this.activity = activity;
        this.cropApps = cropApps;
    }

    /**
     * which indexes the list the adapter displays, so both must share one list in one order.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.startActivityForResult(((CropAppInfo) cropApps.get(which)).intent, 2);
    }
}
