/*
 * Handles the customer-id reply. When the reply parses, it logs the new id and shows the options
 * for the booking item at the owner's current step; a null or unparsable reply does nothing.
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CustomerIdHandler
    extends Handler {
    
    CustomerIdHandler(ReservationView owner) {
        super();
        this.owner = owner;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.obj != null && owner.sessions[owner.selectedIndex].parseCustomerResponse((String) message.obj)) {
            Log.d("success", "first cust ID: " + owner.sessions[owner.selectedIndex].getCustomerId());
            // The step is not changed here; BookHandler advances it after each booking reply.
            owner.showOptions(owner.sessions[owner.selectedIndex].getBookingItem(owner.step));
        }
    }

    final ReservationView owner;
}
