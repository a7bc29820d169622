/*
 * Handles the result of a card load using the activity's static state. It clears the loading
 * indicator for every message. Only codes 3 and 4 store the voucher list on the activity; any
 * other code does nothing more.
 */
package nl.obbetix.custom.card;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import nl.obbetix.custom.card.service.CardEntry;

final class CardLoadHandler extends Handler
{
    public final void handleMessage(Message msg)
    {
        CardFullActivity.setLoading(false);
        if(msg.what == 3 || msg.what == 4)
        {
            CardFullActivity.vouchers = (ArrayList)msg.obj;
            // If the first entry reports failure, the whole load is treated as failed: its error
            // is shown and neither next step runs. On success, code 3 fills the list and code 4
            // goes on to the voucher check.
            if(CardFullActivity.vouchers.size() > 0 && !((CardEntry)CardFullActivity.vouchers.get(0)).getResult())
            {
                (new AlertDialog.Builder(CardFullActivity.instance)).setTitle("Error").setMessage(((CardEntry)CardFullActivity.vouchers.get(0)).getError()).setCancelable(false).setPositiveButton("OK", new ErrorDismissListener2(this)).show();
                return;
            }
            if(msg.what == 3)
                CardFullActivity.fillVoucherList();
            else
                CardFullActivity.requestVoucherCheck();
        }
    }

    CardLoadHandler()
    {
    }

}
