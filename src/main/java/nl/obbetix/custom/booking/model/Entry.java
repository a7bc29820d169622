package nl.obbetix.custom.booking.model;

import java.util.ArrayList;

/**
 * Always reports isValid true, while ExtendedItem reports false.
 */
public final class Entry implements EntryInfo {
    private String name;
    private String title;
    private String subtitle;
    private String code;
    private String icon;
    private String summary;
    private boolean locked;
    private boolean flagged;
    private boolean expanded;
    private ArrayList tags;

    /**
     * All three flags start false. locked has no setter, so isLocked always returns false.
     */
    public Entry() {
        locked = false;
        flagged = false;
        expanded = false;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list itself, not a copy; tags stay null until set.
     */
    public final void setTags(ArrayList tags) {
        this.tags = tags;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Aliases over the same fields: getDisplayName matches getName, getHeading matches getTitle,
     * and getCodeLabel matches getCode.
     */
    public final String getDisplayName() {
        return name;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final String getHeading() {
        return title;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getCodeLabel() {
        return code;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final ArrayList getTags() {
        return tags;
    }

    @Override
	public final boolean isValid() {
        return true;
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
}
