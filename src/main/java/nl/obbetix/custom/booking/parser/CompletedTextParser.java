/*
 * Captures the raw text of the completed element from a SAX stream and returns it unchanged
 * through getCompleted.
 */
package nl.obbetix.custom.booking.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class CompletedTextParser extends DefaultHandler {

    private StringBuilder text;
    private String completed;

    /**
     * Null until a completed element closes. Otherwise it is the text of the last one seen, with
     * no trimming or conversion.
     */
    public final String getCompleted() {
        return completed;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // Names are matched without regard to case, so Completed or COMPLETED also count.
        if (localName.equalsIgnoreCase("completed")) {
            completed = text.toString();
        }

        // Cleared after each end tag, so text between tags does not prefix the next element's
        // text.
        text.setLength(0);
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();

        text = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        text.setLength(0);
    }

}
