/*
 * Starts the source the user picks in AvatarPicker's dialog. Row 0 opens the camera with request
 * code 1, and any other row opens the gallery picker with request code 3.
 */
package nl.obbetix.base.controls.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

final class PickSourceClickListener implements DialogInterface.OnClickListener
{
    final AvatarPicker picker;
    private final boolean fixedFileName;

    PickSourceClickListener(AvatarPicker picker, boolean fixedFileName)
    {
        this.picker = picker;
        this.fixedFileName = fixedFileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            // TAKE PHOTO
            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // With fixedFileName the camera always writes to tmp_avatar_.jpg. Otherwise the time
            // is added to the name, so a clock of 12345 ms gives tmp_avatar_12345.jpg.
            if (fixedFileName)
            {
                picker.imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_.jpg"));
            }
            else
            {
                picker.imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + System.currentTimeMillis() + ".jpg"));
            }
            // imageUri is set before launching, so handleResult crops this file and afterwards
            // deletes it, because its name starts with tmp_avatar_.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picker.imageUri);
            try
            {
                intent.putExtra("return-data", true);

                ((Activity) picker.context).startActivityForResult(intent, 1);
            }
            catch (final ActivityNotFoundException e)
            {
                // If no camera app exists, only the stack trace is printed, and imageUri keeps the
                // new path.
                e.printStackTrace();
            }
        }
        else
        {
            // CHOOSE FROM GALLERY
            final Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            ((Activity) picker.context).startActivityForResult(intent, 3);
        }
    }
}
