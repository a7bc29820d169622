package nl.obbetix.base;

import org.xml.sax.Attributes;

/**
 * Base of the parsers of one unit element of the unit list. UnitXmlHandler creates one per unit
 * and hands it the SAX events nested in that unit, with the element's local name. The events go
 * to the on* methods, which do nothing unless a subclass overrides them, so a parser overrides
 * either the SAX-named methods or the on* ones.
 */
public abstract class BaseUnit {

    private final int id;
    private final int menuId;
    private final String name;
    private final String type;

    protected BaseUnit(int id, int menuId, String name, String type) {
        this.id = id;
        this.menuId = menuId;
        this.name = name;
        this.type = type;
    }

    public void startElement(String localName, Attributes attributes) {
        onStartElement(localName, attributes);
    }

    public void endElement(String localName) {
        onEndElement(localName);
    }

    public void characters(char[] ch, int start, int length) {
        onCharacters(ch, start, length);
    }

    public void onStartElement(String localName, Attributes attributes) {
    }

    public void onEndElement(String localName) {
    }

    public void onCharacters(char[] ch, int start, int length) {
    }

    /** The name attribute of the unit element, also the key of its menu item. */
    public final String getName() {
        return name;
    }

    /** The unit type, which decides the unit class that shows it. */
    public final String getType() {
        return type;
    }
}
