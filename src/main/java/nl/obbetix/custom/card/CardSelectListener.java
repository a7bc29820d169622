/*
 * Callback that receives the card entry the user picked from the list.
 */
package nl.obbetix.custom.card;

import nl.obbetix.custom.card.service.CardEntry;

public interface CardSelectListener
{

    public abstract void onCardSelected(CardEntry cardentry);
}
