package nl.obbetix.custom.planit.model;

import nl.obbetix.base.BaseUnit;

import org.xml.sax.Attributes;

/**
 * Parser and model of a planitplan unit: collects the text of its code element, the code the
 * Planit view shows for the app. Text from several code elements is joined with no separator.
 */
public final class PlanitModel extends BaseUnit {
    private String code = "";
    private boolean inCode = false;

    public PlanitModel(int id, int menuid, String name) {
        super(id, menuid, name, "planitplan");
    }

    @Override
    public final void onEndElement(String localName) {
        if (localName.equals("code")) {
            this.inCode = false;
        }
    }

    @Override
    public final void onStartElement(String localName, Attributes attributes) {
        if (localName.equals("code")) {
            this.inCode = true;
        }
    }

    @Override
    public final void onCharacters(char[] ch, int start, int length) {
        // Character chunks outside a code element are ignored.
        if (this.inCode) {
            this.code += new String(ch, start, length);
        }
    }

    public final String getCode() {
        return this.code;
    }
}
