/*
 * Holds one arrangement as an EntryInfo: its id, title, description, price, default time, maximum
 * days, a product list, and the visible and notBookable flags. Values arrive one at a time through
 * setters, and nothing is checked or parsed along the way. Price and maxDays are kept as text, and
 * every string field starts null.
 */
package nl.obbetix.custom.booking.model;

import java.util.ArrayList;

/**
 * Always reports isArrangement true, while ExtendedItem reports false.
 */
public final class Entry implements EntryInfo {
    private String id;
    private String title;
    private String description;
    private String price;
    private String defaultTime;
    private String maxDays;
    private boolean twoTimes;
    private boolean visible;
    private boolean notBookable;
    /**
     * This is a raw ArrayList, so nothing here limits which element types it holds.
     */
    private ArrayList products;

    /**
     * All three flags start false. twoTimes has no setter, so needsTwoTimes always returns false.
     */
    public Entry() {
        twoTimes = false;
        visible = false;
        notBookable = false;
    }

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list itself, not a copy; products stay null until set.
     */
    public final void setProducts(ArrayList products) {
        this.products = products;
    }

    public final void setNotBookable(boolean notBookable) {
        this.notBookable = notBookable;
    }

    /**
     * notBookable and visible are independent, so nothing here stops an entry from being both
     * visible and not bookable.
     */
    public final boolean isNotBookable() {
        return notBookable;
    }

    /**
     * Aliases over the same fields: getCollectionId matches getId, getHeading matches getTitle,
     * and getPriceLabel matches getPrice.
     */
    public final String getCollectionId() {
        return id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final String getHeading() {
        return title;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getPriceLabel() {
        return price;
    }

    public final void setDefaultTime(String defaultTime) {
        this.defaultTime = defaultTime;
    }

    /**
     * Returned exactly as stored, with no numeric check, so a caller that parses it must handle
     * null or non-numeric text.
     */
    public final String getMaxDays() {
        return maxDays;
    }

    public final void setMaxDays(String maxDays) {
        this.maxDays = maxDays;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final ArrayList getProducts() {
        return products;
    }

    @Override
	public final boolean isArrangement() {
        return true;
    }

    @Override
	public final String getTitle() {
        return title;
    }

    @Override
	public final String getDescription() {
        return description;
    }

    @Override
	public final String getPrice() {
        return price;
    }

    @Override
	public final String getId() {
        return id;
    }

    @Override
	public final boolean needsTwoTimes() {
        return twoTimes;
    }

    @Override
	public final String getDefaultTime() {
        return defaultTime;
    }
}
