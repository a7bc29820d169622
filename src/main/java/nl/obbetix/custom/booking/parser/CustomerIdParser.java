/*
 * Pulls the customer id out of a SAX stream: the text of the custId element, matched without
 * regard to case, is kept and returned by getCustomerId.
 */
package nl.obbetix.custom.booking.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class CustomerIdParser extends DefaultHandler {

    private StringBuilder text;
    private String customerId;

	/**
	 * Null if no custId element closed. If several close, it holds the last one's text.
	 */
	public final String getCustomerId() {
		return customerId;
	}

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
    	super.characters(ch, start, length);
    	text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if (localName.equalsIgnoreCase("custId")) {
        	customerId = text.toString();
        }

        // Together with the clear in startElement, this keeps the buffer holding only text since
        // the previous tag.
        text.setLength(0);
    }

    @Override
    public final void startDocument() throws SAXException {
    	super.startDocument();
    	
        // Must exist before characters runs, which holds because the SAX parser calls
        // startDocument first.
        text = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
    	super.startElement(uri, localName, name, attributes);
    	text.setLength(0);
    }

}
