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
        // Everything the refresh does is delegated to showPreviousScreen.
        CardFullActivity.showPreviousScreen();
    }

    final CardFullActivity owner;
}
