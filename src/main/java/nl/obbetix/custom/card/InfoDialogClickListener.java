/*
 * Shows the card information text in a dialog. setCancelable(false) means the back key does not
 * close it; only the OK button, handled by DialogDismissListener, does.
 */
package nl.obbetix.custom.card;

import android.app.AlertDialog;
import android.view.View;

import nl.obbetix.base.AppStrings;

final class InfoDialogClickListener implements View.OnClickListener {
        final CardView cardView;

        InfoDialogClickListener(CardView parent) {
            this.cardView = parent;
        }
        @Override
        public final void onClick(View view) {

            new AlertDialog.Builder(CardView.appContext)
                    .setMessage(AppStrings.cardInfoMessage)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogDismissListener(this))
                    .show();
        }
    }
