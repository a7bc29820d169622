/*
 * Turns a SAX stream of collection elements into a list of Entry objects, read through
 * getCollections. startDocument creates the list and the text buffer. startElement opens a new
 * Entry on each collection tag. endElement copies each leaf's buffered text into that Entry until
 * the collection closes and the Entry is appended.
 */
package nl.obbetix.custom.booking.parser;

import android.text.Html;

import java.util.ArrayList;

import nl.obbetix.custom.booking.model.Entry;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one Entry per collection: its id, its unescaped name as title, and its price,
 * defaulttime and visible.
 */
public final class CollectionListParser extends DefaultHandler {

    private StringBuilder text;

    private Entry collection;
    private ArrayList collections;

    /**
     * Null before any parse; each parse creates a new list.
     */
    public final ArrayList getCollections() {
        return collections;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // Tags outside a collection element are ignored because no entry is open there.
        if (collection != null) {

            // Nested blocks are not tracked here, so any id or name inside a collection overwrites
            // the entry's id or title, and the last one wins.
            if (localName.equalsIgnoreCase("id")) {
                collection.setId(text.toString());
            } else if (localName.equalsIgnoreCase("name")) {
            	collection.setTitle(Html.fromHtml(text.toString()).toString());
            } else if (localName.equalsIgnoreCase("price")) {
                collection.setPrice(text.toString());
            } else if (localName.equalsIgnoreCase("visible")) {
                // Only "0" makes the entry invisible. "1", "false" or any other text makes it
                // visible.
                if (text.toString().equals("0")) {
                    collection.setVisible(false);
                } else {
                    collection.setVisible(true);
                }
            } else if (localName.equalsIgnoreCase("defaulttime")) {
                collection.setDefaultTime(text.toString());
            } else if (localName.equalsIgnoreCase("collection")) {
                collections.add(collection);
                collection = null;
            }

            text.setLength(0);
        }

        // Also cleared when no collection is open, so text between collections never carries into
        // the next tag.
        text.setLength(0);
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();

        collections = new ArrayList();
        text = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        text.setLength(0);

        if (localName.equalsIgnoreCase("collection")) {
            // Opens the entry that endElement fills. It is added and set to null when this tag
            // closes.
            collection = new Entry();
        }

    }

}
