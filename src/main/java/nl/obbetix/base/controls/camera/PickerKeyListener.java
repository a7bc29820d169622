/*
 * Handles keys on AvatarPicker's source dialog: back dismisses it, and returning true for every
 * key keeps the dialog from handling any key itself.
 */
package nl.obbetix.base.controls.camera;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PickerKeyListener implements DialogInterface.OnKeyListener
{
    final AvatarPicker picker;

    PickerKeyListener(AvatarPicker picker)
    {
        this.picker = picker;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            picker.dialog.dismiss();
        }
        return true;
    }
}
