/*
 * Closes the owning card activity by calling finish on it when the attached view is clicked.
 */
package nl.obbetix.custom.card;

import android.view.View;

final class BackButtonListener implements View.OnClickListener
{
    BackButtonListener(CardFullActivity cardFullActivity)
    {
        owner = cardFullActivity;
    }

    public final void onClick(View v)
    {
        owner.finish();
    }

    final CardFullActivity owner;
}
