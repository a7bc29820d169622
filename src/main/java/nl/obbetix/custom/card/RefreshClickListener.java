package nl.obbetix.custom.card;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    RefreshClickListener(CardFullActivity cardFullActivity)
    {
        owner = cardFullActivity;
    }

    public final void onClick(View v)
    {
        // Everything the refresh does is delegated to access$1100.
        CardFullActivity.access$1100();
    }

    final CardFullActivity owner;
}
