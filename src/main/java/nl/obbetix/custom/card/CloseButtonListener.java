/*
 * Click handler that ends the owning card activity by calling finish on it.
 */
package nl.obbetix.custom.card;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener
{
    CloseButtonListener(CardFullActivity cardFullActivity)
    {
        owner = cardFullActivity;
    }

    public final void onClick(View v)
    {
        owner.finish();
    }

    final CardFullActivity owner;
}
