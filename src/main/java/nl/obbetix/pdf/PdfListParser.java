/*
 * Event callbacks turn each pdf element into a PdfItem: startElement reads the id, subtitle and
 * contentlength attributes, characters gathers the element's text, and endElement stores that text
 * as the item's url and appends the item. getItems returns the items in document order.
 */
package nl.obbetix.pdf;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import nl.obbetix.base.BaseUnit;

public final class PdfListParser extends BaseUnit {
    private boolean inPdfTag;
    private PdfItem currentItem;
    private String text = "";
    private ArrayList items = new ArrayList();

    public PdfListParser(int id, int serverId, String baseUrl) {
        super(id, serverId, baseUrl, "pdfs");
    }

    @Override
    public final void endElement(String name) {
        if (name.equals("pdf")) {
            inPdfTag = false;
            currentItem.setUrl(text);
            text = "";
            items.add(currentItem);
            currentItem = null;
        }
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        if (name.equals("pdf")) {
            inPdfTag = true;
            // Integer.parseInt throws a NumberFormatException when id or contentlength is missing
            // or not a whole number.
            currentItem = new PdfItem(Integer.parseInt(attrs.getValue("id")),
                    attrs.getValue("subtitle"),
                    Integer.parseInt(attrs.getValue("contentlength")));
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (inPdfTag) {
            // Text can arrive in several chunks, so it is appended here and only reset in
            // endElement.
            text += new String(ch, start, length);
        }
    }

    public final ArrayList getItems() {
        return items;
    }
}
