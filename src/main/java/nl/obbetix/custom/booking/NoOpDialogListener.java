/*
 * Button handler for the dialog ProductItemClickListener shows; the press does nothing beyond the
 * dialog's own handling of the click.
 */
package nl.obbetix.custom.booking;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ProductItemClickListener listener;

    NoOpDialogListener(ProductItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // noop
    }
}
