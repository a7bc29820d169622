package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;

final class CameraCancelListener implements DialogInterface.OnCancelListener
{
    final CameraActivity activity;

    CameraCancelListener(CameraActivity dac)
    {
        activity = dac;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Cancelling the crop chooser deletes the source image and clears the URI, so a second
        // cancel does nothing.
        if (activity.imageUri != null)
        {
            activity.getContentResolver().delete(activity.imageUri, null, null);
            activity.imageUri = null;
        }
    }
}
