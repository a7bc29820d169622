/*
 * Runs the voucher check again. It first opens the voucher screen if it is not already open, then
 * moves to the next screen, and only then requests the check.
 */
package nl.obbetix.custom.card;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
    RetryClickListener(CardFullActivity cardFullActivity)
    {
        owner = cardFullActivity;
    }

    public final void onClick(View v)
    {
        if(!CardFullActivity.voucherScreenOpen)
            owner.showVoucherScreen();
        CardFullActivity.showNextScreen();
        CardFullActivity.requestVoucherCheck();
    }

    final CardFullActivity owner;
}
