/*
 * Gathers the text of content elements through the element and character hooks it overrides from
 * BaseUnit. A start tag named content sets a flag, text is appended while the flag is set, and the
 * end tag clears it. Text from several content elements is joined into one string, which
 * getContent returns.
 */
package nl.obbetix.custom.hexon;

import nl.obbetix.base.BaseUnit;

import org.xml.sax.Attributes;

public final class HexonContentHandler extends BaseUnit {
    private String content = "";
    private boolean inContent = false;

    public HexonContentHandler(int id, int menuid, String name) {
        super(id, menuid, name, "hexon");
    }

    @Override
    public final void onEndElement(String localName) {
        if (localName.equals("content")) {
            this.inContent = false;
        }
    }

    @Override
    public final void onStartElement(String localName, Attributes attributes) {
        if (localName.equals("content")) {
            this.inContent = true;
        }
    }

    @Override
    public final void onCharacters(char[] ch, int start, int length) {
        if (this.inContent) {
            this.content += new String(ch, start, length);
        }
    }
    
    public final String getContent() {
    	return this.content;
    }

}
