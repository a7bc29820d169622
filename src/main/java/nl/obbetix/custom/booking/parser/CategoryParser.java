/*
 * Turns a SAX stream of category elements into a list of GroupData objects, read through
 * getCategories once parsing ends. startDocument creates the list and the shared text buffer.
 * startElement opens a category and tracks whether a descriptions block is open. endElement copies
 * the buffered text into the open category and appends the category when its element closes.
 */
package nl.obbetix.custom.booking.parser;

import android.text.Html;
import android.util.Log;

import java.util.ArrayList;

import nl.obbetix.custom.booking.model.GroupData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one GroupData per category element. It holds the id and the unescaped name, and
 * description text is only logged.
 */
public final class CategoryParser extends DefaultHandler {

    /**
     * Holds character data since the last start or end tag. Both tag callbacks clear it, so at a
     * leaf's end tag it holds exactly that leaf's text.
     */
    private StringBuilder text;
    /**
     * True between a descriptions start and end tag, so name elements nested there do not
     * overwrite the category name.
     */
    private boolean inDescriptions = false;

    /**
     * Null outside a category element, which makes endElement skip every tag there.
     */
    private GroupData category;
    private ArrayList categories;

    /**
     * Null until startDocument runs; each parse gets a new list.
     */
    public final ArrayList getCategories() {
        return categories;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (category != null) {

            if (localName.equalsIgnoreCase("id")) {
                category.setId(text.toString());
            } else if (localName.equalsIgnoreCase("descriptions")) {
                inDescriptions = false;
            } else if (localName.equalsIgnoreCase("name")) {
                if (!inDescriptions)
                {
                    // Html.fromHtml turns entities and markup into plain text, e.g. "A &amp; B"
                    // becomes "A & B".
                    category.setName(Html.fromHtml(text.toString()).toString());
                }
            } else if (localName.equalsIgnoreCase("description")) {
                Log.d("description:", "" + text.toString());
            } else if (localName.equalsIgnoreCase("category")) {
                // Adding on the closing tag and then nulling means tags after it, up to the next
                // category start, are skipped.
                categories.add(category);
                category = null;
            }
        }

        // Cleared on every end tag, handled or not, so whitespace between tags never leaks into
        // the next element's text.
        text.setLength(0);
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();

        categories = new ArrayList();
        text = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        text.setLength(0);

        if (localName.equalsIgnoreCase("descriptions")) {
            inDescriptions = true;
        }

        if (localName.equalsIgnoreCase("category")) {
            category = new GroupData();
            // Reset for each category, so a descriptions block left open in an earlier category
            // cannot hide this one's name.
            inDescriptions = false;
        }

    }

}
