package nl.obbetix.custom.booking.model;

/**
 * Both an EntryInfo and a Headed. isHeader is always true and isValid always false, which is the
 * opposite of Entry and GroupData.
 */
public final class ExtendedItem implements EntryInfo, Headed {
    private String title;
    private String subtitle;
    private String name;
    private String code;
    private String icon;
    /**
     * level and rank default to 0, and the setters accept any int.
     */
    private int level;
    private int rank;
    private boolean flagged;
    private boolean locked;

    public ExtendedItem() {
        // subtitle starts as "" so getSubtitle and getSubtitleText are non-null until null is set;
        // the other strings start null.
        subtitle = "";
    }

    /**
     * Aliases over the same fields: getDisplayName matches getName, getHeading matches getTitle,
     * and getCodeValue matches getCode.
     */
    public final String getDisplayName() {
        return name;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final String getHeading() {
        return title;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final int getLevel() {
        return level;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getCodeValue() {
        return code;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
	public final boolean isHeader() {
        return true;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final int getRank() {
        return rank;
    }

    @Override
	public final boolean isValid() {
        return false;
    }

    @Override
	public final String getTitle() {
        return title;
    }

    @Override
	public final String getSubtitle() {
        return subtitle;
    }

    @Override
	public final String getCode() {
        return code;
    }

    @Override
	public final String getName() {
        return name;
    }

    @Override
	public final boolean isLocked() {
        return locked;
    }

    @Override
	public final String getIcon() {
        return icon;
    }
    
    public final String getSubtitleText() {
    	return subtitle;
    }
}
