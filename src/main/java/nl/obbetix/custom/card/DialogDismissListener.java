/*
 * Dismisses the dialog whose button was pressed. InfoDialogClickListener uses it as the OK button
 * of the information dialog.
 */
package nl.obbetix.custom.card;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
            final InfoDialogClickListener parentListener;
            DialogDismissListener(InfoDialogClickListener parent){
                this.parentListener = parent;
            }
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };
