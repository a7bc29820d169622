/*
 * Parses a content unit by collecting the text of its mode, bgcolor and content child elements
 * into three strings, each starting empty. A start tag switches its flag on, the end tag switches
 * it off, and characters are appended to every string whose flag is on.
 */
package nl.obbetix.fitland.xml.unit;

import nl.obbetix.base.BaseUnit;

import org.xml.sax.Attributes;

public final class ContentUnit extends BaseUnit{
    /** Holds the mode of the content. */
    private String modeText = "";

    /** Holds the bgcolor of the content. */
    private String bgcolorText = "";

    /** Holds the content of the unit. */
    private String contentText = "";

    /** Variables to keep track of the current state. */
    private boolean readingMode = false;
    private boolean readingBgcolor = false;
    private boolean readingContent = false;

    public ContentUnit(int id, int menuid, String name){
        super(id, menuid, name, "content");
    }

    /**
     * End tags only clear flags and collected text is never reset, so repeated mode, bgcolor or
     * content elements in one unit are joined into one string.
     */
    @Override
    public final void endElement(String localName){
        if (localName.equals("mode")) {
            this.readingMode = false;
        }
        if (localName.equals("bgcolor")) {
            this.readingBgcolor = false;
        }
        if (localName.equals("content")) {
            this.readingContent = false;
        }
    }

    @Override
    public final void startElement(String localName, Attributes attributes){
        if (localName.equals("mode")) {
            this.readingMode = true;
        }
        if (localName.equals("bgcolor")) {
            this.readingBgcolor = true;
        }
        if (localName.equals("content")) {
            this.readingContent = true;
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length){
        // The three checks are independent, so if one element were nested in another, its text
        // would go to both strings.
        if (this.readingMode) {
            this.modeText = (this.modeText + new String(ch, start, length));
        }

        if (this.readingBgcolor) {
            this.bgcolorText = (this.bgcolorText + new String(ch, start, length));
        }

        if (this.readingContent) {
            this.contentText = (this.contentText + new String(ch, start, length));
        }
    }

    public final String getModeText() {
        return this.modeText;
    }

    public final String getBgcolorText() {
        return this.bgcolorText;
    }

    public final String getContentText() {
        return this.contentText;
    }
    
}
