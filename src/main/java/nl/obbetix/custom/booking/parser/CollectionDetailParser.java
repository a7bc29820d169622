/*
 * Fills a caller-supplied Entry in place from a SAX stream describing one collection and its
 * products; getCollection returns that same object. startElement tracks three flags (inside
 * products, inside a product, inside descriptions) and starts a new product list and ExtendedItem.
 * endElement uses those flags to decide whether the buffered text belongs to the collection or to
 * the current product. It hands the product list to the entry when products closes.
 */
package nl.obbetix.custom.booking.parser;

import android.text.Html;
import android.util.Log;

import java.util.ArrayList;

import nl.obbetix.custom.booking.model.Entry;
import nl.obbetix.custom.booking.model.ExtendedItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills the Entry passed in with collection fields. Its products are collected as ExtendedItems
 * and stored as the entry's products.
 */
public final class CollectionDetailParser extends DefaultHandler {

    private StringBuilder text;

    /**
     * Set at a products start and cleared at its end. While true, id, name, price and description
     * skip the collection branches.
     */
    private boolean inProducts = false;
    /**
     * Marks the current ExtendedItem as open; product fields are set only while it is true.
     */
    private boolean inProduct = false;
    private boolean inDescriptions = false;

    private Entry collection;
    private ArrayList products;
    private ExtendedItem product;

    /**
     * The entry is updated rather than copied. If it is null, endElement ignores every tag.
     */
    public CollectionDetailParser(Entry collection) {
        this.collection = collection;
    }

    public final Entry getCollection() {
        return collection;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if (collection != null) {


            // The first matching branch wins, so the collection checks come before the product
            // ones. An id or description inside products but outside any product matches no branch
            // and is dropped.
            if (localName.equalsIgnoreCase("id") && !inProducts) {
                collection.setId(text.toString());
            } else if (localName.equalsIgnoreCase("name") && !inProducts && !inDescriptions) {
                // Collection titles pass through Html.fromHtml; product titles further down keep
                // their raw text.
                collection.setTitle(Html.fromHtml(text.toString()).toString());
            } else if (localName.equalsIgnoreCase("price") && !inProducts) {
                collection.setPrice(text.toString());
            } else if (localName.equalsIgnoreCase("visible")) {
                if (text.toString().equals("0")) {
                    collection.setVisible(false);
                } else {
                    collection.setVisible(true);
                }
            } else if (localName.equalsIgnoreCase("defaulttime")) {
                collection.setDefaultTime(text.toString());
            } else if (localName.equalsIgnoreCase("maxdays")) {
                collection.setMaxDays(text.toString());
            } else if (localName.equalsIgnoreCase("description") && !inProducts) {
            	Log.d("description:","DISC of Collection: " +text.toString());
                collection.setDescription(text.toString());
            } else if (localName.equalsIgnoreCase("description") && inProduct) {
                product.setDescription(text.toString());
                Log.d("description:","DISC of Product: " +text.toString());
            } else if (localName.equalsIgnoreCase("id") && inProduct && !inDescriptions) {
                product.setId(text.toString());
                Log.d("name",""+ text.toString());
            } else if (localName.equalsIgnoreCase("name") && inProduct && !inDescriptions) {
                product.setTitle(text.toString());
                Log.d("name",""+ text.toString());
            } else if (localName.equalsIgnoreCase("choice") && inProduct && !inDescriptions) {
                // Integer.parseInt throws NumberFormatException on text such as "2a" or " 2". It
                // is not caught here and propagates out of endElement.
                product.setChoice(Integer.parseInt(text.toString()));
            } else if (localName.equalsIgnoreCase("type") && inProduct && !inDescriptions) {
                product.setType(Integer.parseInt(text.toString()));
            } else if (localName.equalsIgnoreCase("together") && inProduct) {
                if (text.toString().equals("0")) {
                    product.setNeedsTwoTimes(false);
                } else {
                    product.setNeedsTwoTimes(true);
                }
            } else if (localName.equalsIgnoreCase("product")) {
                // The product stays referenced after it is added; the next product start replaces
                // it with a new object.
                inProduct = false;
                products.add(product);
            } else if (localName.equalsIgnoreCase("products")) {
                inProducts = false;
                // Tags are set only when products closes. A document with no products leaves the
                // collection's products unchanged.
                collection.setProducts(products);
            } else if (localName.equalsIgnoreCase("descriptions")) {
                inDescriptions = false;
            }

            text.setLength(0);
        }

        // Clears the buffer again for the case where collection is null and the block above is
        // skipped.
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

        if (localName.equalsIgnoreCase("products")) {
            inProducts = true;
            // A new list for each products block, so a second block replaces, rather than extends,
            // the entry's products when it closes.
            products = new ArrayList();
        }

        if (localName.equalsIgnoreCase("descriptions")) {
            inDescriptions = true;
        }

        if (localName.equalsIgnoreCase("product")) {
            inProduct = true;
            product = new ExtendedItem();
        }

    }

}
