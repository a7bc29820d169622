/*
 * Click handler that cancels the given dialog, which closes it and runs any cancel listener the
 * dialog has.
 */
package nl.obbetix.base.controls;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final InfoDialogClickListener parent;
    private final Dialog dialog;

    DismissClickListener(InfoDialogClickListener caller, Dialog dialog) {
        this.parent = caller;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        dialog.cancel();
    }
}
