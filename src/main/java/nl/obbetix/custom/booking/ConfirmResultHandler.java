package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import nl.obbetix.res.StringIds;

final class ConfirmResultHandler
    extends Handler {
    
    private final String code;

    ConfirmResultHandler(ReservationView owner, String s) {
        super();
        this.owner = owner;
        code = s;
    }

    /**
     * Loading ends for every reply, including one without obj or one that fails to parse.
     */
    public final void handleMessage(Message message) {
        owner.setLoading(false);
        super.handleMessage(message);
        if (message.obj != null && owner.sessions[owner.selectedIndex].parseConfirmResponse((String) message.obj)) {
            String s = owner.sessions[owner.selectedIndex].getStatus();
            if (s != null) {
                // Status "0" leads to email verification only when this handler was built with
                // code "0"; otherwise the unconfirmed message is shown.
                if (s.equals("0")) {
                    if (code.equals("0")) {
                        owner.showEmailVerification();
                        ReservationView.showNextView();
                    } else {
                        Toast.makeText(owner.context, StringIds.unconfirmedMessage, 1).show();
                    }
                } else if (s.equals("1")) {
                    // The name is looked up by resource name, so index 2 needs a string named
                    // dimmbizz_app_full_name_2. An absent name gives id 0, and getString then
                    // throws.
                    int i = owner.context.getResources().getIdentifier((new StringBuilder("dimmbizz_app_full_name_")).append(owner.selectedIndex).toString(), "string", owner.context.getApplicationInfo().packageName);
                    Object aobj[] = new Object[1];
                    aobj[0] = owner.context.getString(i);
                    String s1 = String.format(owner.context.getString(StringIds.appNameMessageFormat), aobj);
                    Toast.makeText(owner.context, s1, 1).show();
                } else if (s.equals("2")) {
                    Toast.makeText(owner.context, StringIds.statusTwoMessage, 1).show();
                } else {
                    // A null status, or any status other than "0", "1" or "2", shows the
                    // unknown-status message.
                    Toast.makeText(owner.context, StringIds.unknownStatusMessage, 1).show();
                }
            } else {
                Toast.makeText(owner.context, StringIds.unknownStatusMessage, 1).show();
            }
        }
    }

    final ReservationView owner;
}
