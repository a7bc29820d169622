package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;

import java.io.File;

final class CameraCancelListener implements DialogInterface.OnCancelListener
{
    final CameraActivity activity;

    CameraCancelListener(CameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Cancelling the crop chooser deletes the camera's own photo (tmp_avatar_...), not a
        // picture picked from the gallery, and clears the URI, so a second cancel does nothing.
        if (activity.imageUri != null)
        {
            final File f = new File(activity.imageUri.getPath());
            if (f.getName().startsWith("tmp_avatar_"))
            {
                f.delete();
            }
            activity.imageUri = null;
        }
    }
}
