package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;

final class AvatarCancelListener implements DialogInterface.OnCancelListener
{
    final AvatarPicker picker;

    AvatarCancelListener(AvatarPicker dac)
    {
        picker = dac;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Cancelling the crop chooser deletes the source image; clearing the URI makes a repeat
        // cancel do nothing.
        if (picker.imageUri != null)
        {
            picker.context.getContentResolver().delete(picker.imageUri, null, null);
            picker.imageUri = null;
        }
    }
}
