/*
 * Passes a click on a list row to the adapter's select listener, with the card at the row's
 * position. The listener is read when the click happens, so with none set the click does nothing.
 */
package nl.obbetix.custom.card;

import android.view.View;

final class CardClickListener implements View.OnClickListener
{

    CardClickListener(CardListAdapter cardListAdapter, int position)
    {
        owner = cardListAdapter;
        this.position = position;
    }

    public final void onClick(View v)
    {
        if(owner.listener != null)
            owner.listener.onCardSelected(owner.getCard(position));
    }

    final CardListAdapter owner;
    private final int position;
}
