package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;

import java.io.File;

final class AvatarCancelListener implements DialogInterface.OnCancelListener
{
    final AvatarPicker picker;

    AvatarCancelListener(AvatarPicker picker)
    {
        this.picker = picker;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Cancelling the crop chooser deletes the camera's own photo (tmp_avatar_...), not a
        // picture picked from the gallery; clearing the URI makes a repeat cancel do nothing.
        if (picker.imageUri != null)
        {
            final File f = new File(picker.imageUri.getPath());
            if (f.getName().startsWith("tmp_avatar_"))
            {
                f.delete();
            }
            picker.imageUri = null;
        }
    }
}
