/*
 * Handles keys on CameraActivity's source dialog: back dismisses the dialog and finishes the
 * activity.
 */
package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissOnBackListener implements DialogInterface.OnKeyListener
{
    final CameraActivity activity;

    DismissOnBackListener(CameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            activity.dialog.dismiss();
            activity.finish();
        }
        // Returning true for every key means the dialog never handles keys itself.
        return true;
    }
}
