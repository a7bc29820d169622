/*
 * Turns a SAX stream of product elements into a list of ExtendedItem objects, read through
 * getProducts. startDocument sets up the list and the shared text buffer. startElement opens a new
 * item on each product tag and flags descriptions blocks. endElement copies each leaf's buffered
 * text into the open item, appends the item when product closes, and ignores tags outside a
 * product.
 */
package nl.obbetix.custom.booking.parser;

import android.text.Html;
import android.util.Log;

import java.util.ArrayList;

import nl.obbetix.custom.booking.model.ExtendedItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one ExtendedItem per product. It holds id, unescaped name, type, price, defaulttime,
 * together as twoTimes (it needs an arrival and a departure time), and visible.
 */
public final class ProductListParser extends DefaultHandler {

    private StringBuilder text;
    /**
     * Set at a descriptions start and cleared at its end. Names seen while it is true leave the
     * title alone. It is not reset when a new product starts.
     */
    private boolean inDescriptions = false;

    /**
     * Null outside a product, which makes endElement skip every tag there.
     */
    private ExtendedItem product;
    private ArrayList products;

    /**
     * Null until startDocument runs; each parse creates a new list.
     */
    public final ArrayList getProducts() {
        return products;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (product != null) {
            // Only name checks inDescriptions, so an id or description nested in descriptions is
            // still applied to the product.
            if (localName.equalsIgnoreCase("id")) {
                product.setId(text.toString());
            } else if (localName.equalsIgnoreCase("descriptions")) {
                inDescriptions = false;
            } else if (localName.equalsIgnoreCase("name")) {
                if (!inDescriptions)
                {
                    product.setTitle(Html.fromHtml(text.toString()).toString());
                }
            } else if (localName.equalsIgnoreCase("type")) {
                // Integer.parseInt throws NumberFormatException for text such as "6a" or text with
                // surrounding spaces. It is not caught and propagates out of endElement.
                product.setType(Integer.parseInt(text.toString()));
            } else if (localName.equalsIgnoreCase("price")) {
                // Price and defaulttime are kept as text, with no conversion.
                product.setPrice(text.toString());
            } else if (localName.equalsIgnoreCase("defaulttime")) {
                product.setDefaultTime(text.toString());
            } else if (localName.equalsIgnoreCase("together")) {
                // Only the exact text "0" clears twoTimes. Any other text, including empty, sets it.
                if (text.toString().equals("0")) {
                    product.setNeedsTwoTimes(false);
                } else {
                    product.setNeedsTwoTimes(true);
                }
            } else if (localName.equalsIgnoreCase("visible")) {
                // Same rule as together: only "0" hides the product.
                if (text.toString().equals("0")) {
                    product.setVisible(false);
                } else {
                    product.setVisible(true);
                }
            } else if (localName.equalsIgnoreCase("description")) {
            	Log.d("description:", "" + text.toString());
                product.setDescription(text.toString());
            } else if (localName.equalsIgnoreCase("product")) {
                // Added only on the closing tag, so a product element still open at the end of the
                // document is never added.
                products.add(product);
                product = null;
            }
        }

        // Cleared even when no product is open, so text between products never carries over.
        text.setLength(0);
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();

        products = new ArrayList();
        text = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        text.setLength(0);

        if (localName.equalsIgnoreCase("descriptions")) {
            inDescriptions = true;
        }

        if (localName.equalsIgnoreCase("product")) {
            product = new ExtendedItem();
        }

    }

}
