/*
 * Click handler that starts either the offline or the online booking path. When online is false it
 * shows the user details screen. When online is true it checks for a network: if one is found it
 * resets the booking progress and calls verifyCode, and if not it shows a no-connection toast.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.Toast;

import nl.obbetix.base.AppStrings;

final class NetworkCheckClickListener
    implements android.view.View.OnClickListener {
    
    private final boolean online;

    NetworkCheckClickListener(ReservationView owner, boolean online) {
        super();
        this.owner = owner;
        this.online = online;
    }

    public final void onClick(View view) {
        if (!online) {
            owner.showUserDetails();
            ReservationView.showNextView();
        } else if (owner.connectivityManager.getActiveNetworkInfo() != null && owner.connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
            owner.setLoading(true);
            // The step is reset to 0 so that BookHandler counts booking replies again from the
            // first item.
            owner.step = 0;
            owner.sessions[owner.selectedIndex].resetProgress();
            owner.verifyCode();
        } else {
            Toast.makeText(owner.context, AppStrings.noConnectionMessage, Toast.LENGTH_SHORT).show();
        }
    }

    final ReservationView owner;
}
