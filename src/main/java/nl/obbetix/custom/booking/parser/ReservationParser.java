/*
 * Extracts a reservation id and the list of prpId values from a SAX stream. startDocument resets
 * the id list and the text buffer. endElement stores the reservId text and appends each prpId text
 * in document order.
 */
package nl.obbetix.custom.booking.parser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ReservationParser extends DefaultHandler {

	private StringBuilder text;

    /**
     * Null until a reservId element closes, and with several the last one wins. startDocument does
     * not reset it, so a reused handler keeps the earlier id if the new document has no reservId.
     */
    private String reservationId;

    /**
     * Keeps order and duplicates; each prpId element adds one string, even an empty one.
     */
    private ArrayList prpIds;

    public final ArrayList getPrpIds() {
        return prpIds;
    }

    public final String getReservationId() {
        return reservationId;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if (localName.equalsIgnoreCase("reservId")) {
            reservationId = text.toString();
        } else if (localName.equalsIgnoreCase("prpId")) {
        	prpIds.add(text.toString());
        }

        // Cleared at every end tag, so each element's text excludes anything that came before its
        // start tag.
        text.setLength(0);
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();

        prpIds = new ArrayList();
        text = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        text.setLength(0);
    }

}
