package nl.obbetix.custom.booking.model;

/**
 * Both an EntryInfo and a Headed. isHeader is always true and isArrangement always false, which is
 * the opposite of Entry and GroupData.
 */
public final class ExtendedItem implements EntryInfo, Headed {
    private String title;
    private String description;
    private String id;
    private String price;
    private String defaultTime;
    /**
     * type and choice default to 0, and the setters accept any int.
     */
    private int type;
    private int choice;
    private boolean visible;
    private boolean twoTimes;

    public ExtendedItem() {
        // description starts as "" so getDescription and getDescriptionText are non-null until null
        // is set; the other strings start null.
        description = "";
    }

    /**
     * Aliases over the same fields: getDisplayName matches getId, getHeading matches getTitle,
     * and getPriceValue matches getPrice.
     */
    public final String getDisplayName() {
        return id;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setNeedsTwoTimes(boolean twoTimes) {
        this.twoTimes = twoTimes;
    }

    public final String getHeading() {
        return title;
    }

    public final void setChoice(int choice) {
        this.choice = choice;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final int getType() {
        return type;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getPriceValue() {
        return price;
    }

    public final void setDefaultTime(String defaultTime) {
        this.defaultTime = defaultTime;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    @Override
	public final boolean isHeader() {
        return true;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final int getChoice() {
        return choice;
    }

    @Override
	public final boolean isArrangement() {
        return false;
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
    
    public final String getDescriptionText() {
    	return description;
    }
}
