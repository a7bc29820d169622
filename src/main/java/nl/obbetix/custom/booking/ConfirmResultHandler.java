/*
 * Handles the reply to a confirmation request. Loading always ends first; then, if the reply
 * parses, the session's status picks what follows. Status "0" leads to email verification when
 * code is "0" and to an unconfirmed toast otherwise. Status "1" shows a toast naming the app for
 * the selected index, and status "2" shows its own toast. Any other status, or none, shows the
 * unknown-status toast.
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import nl.obbetix.res.StringIds;

final class ConfirmResultHandler
    extends Handler {
    
    /**
     * Only the code "0" lets status "0" move on to email verification.
     */
    private final String code;

    ConfirmResultHandler(ReservationView owner, String code) {
        super();
        this.owner = owner;
        this.code = code;
    }

    public final void handleMessage(Message message) {
        // Ending loading before any check means a null or unparsable reply still clears it; such a
        // reply shows nothing else.
        owner.setLoading(false);
        super.handleMessage(message);
        if (message.obj != null && owner.sessions[owner.selectedIndex].parseConfirmResponse((String) message.obj)) {
            String status = owner.sessions[owner.selectedIndex].getStatus();
            if (status != null) {
                if (status.equals("0")) {
                    if (code.equals("0")) {
                        owner.showEmailVerification();
                        ReservationView.showNextView();
                    } else {
                        Toast.makeText(owner.context, StringIds.unconfirmedMessage, Toast.LENGTH_LONG).show();
                    }
                } else if (status.equals("1")) {
                    // The string is looked up by name, so for selectedIndex 2 it looks for
                    // "dimmbizz_app_full_name_2" in the app's own package. A string of this form
                    // must exist for every index that can reach this point, because getIdentifier
                    // returns 0 when none is found.
                    int resId = owner.context.getResources().getIdentifier("dimmbizz_app_full_name_" + owner.selectedIndex, "string", owner.context.getApplicationInfo().packageName);
                    // The app name is put into the appNameMessageFormat pattern with
                    // String.format.
                    String text = String.format(owner.context.getString(StringIds.appNameMessageFormat), owner.context.getString(resId));
                    Toast.makeText(owner.context, text, Toast.LENGTH_LONG).show();
                } else if (status.equals("2")) {
                    Toast.makeText(owner.context, StringIds.statusTwoMessage, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(owner.context, StringIds.unknownStatusMessage, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(owner.context, StringIds.unknownStatusMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    final ReservationView owner;
}
