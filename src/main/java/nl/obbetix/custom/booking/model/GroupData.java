/*
 * Groups products and subcategories under an id and a name, and answers false to isHeader, unlike
 * ExtendedItem. Both lists start null and are stored as passed, not copied, so the getters hand
 * back the caller's own list, or null if it was never set.
 */
package nl.obbetix.custom.booking.model;

import java.util.ArrayList;

public final class GroupData implements Headed {
    private String id;
    private String name;
    private ArrayList products = null;
    private ArrayList subcategories = null;

    public final String getName() {
        return name;
    }

    public final void setProducts(ArrayList items) {
        this.products = items;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setSubcategories(ArrayList subcategories) {
        this.subcategories = subcategories;
    }

    public final ArrayList getProducts() {
        return products;
    }

    public final ArrayList getSubcategories() {
        return subcategories;
    }

    @Override
	public final boolean isHeader() {
        return false;
    }
}
