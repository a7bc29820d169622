/*
 * Registers a unit of kind "card" under the given ids and name. All three parse callbacks are
 * empty, so any XML content for this unit is ignored.
 */
package nl.obbetix.custom.card;

import org.xml.sax.Attributes;

import nl.obbetix.base.BaseUnit;

public final class CardParseHandler extends BaseUnit
{

    public CardParseHandler(int unitId, int menuId, String name)
    {
        super(unitId, menuId, name, "card");
    }

    @Override
    public final void onStartElement(String tag, Attributes attributes)
    {
    }

    @Override
    public final void onEndElement(String tag)
    {
    }

    @Override
    public final void onCharacters(char ch[], int start, int length)
    {
    }
}
