/*
 * Stores groups as a list of lists whose inner elements are read back as ExtraFields.
 */
package nl.obbetix.custom.booking.model;

import java.util.ArrayList;

public final class NestedList {
    ArrayList groups;
    /**
     * This is a boxed Boolean, so getFlag returns null until setFlag is called.
     */
    Boolean flag;

    public NestedList() {
        groups = new ArrayList();
    }

    public final Boolean getFlag() {
        return flag;
    }

    public final ArrayList getGroup(int i) {
        return (ArrayList) groups.get(i);
    }

    public final ExtraFields getGroupItem(int group, int child) {
        // Throws IndexOutOfBoundsException for a bad group or child index, and ClassCastException
        // if the element is not an ExtraFields.
        return (ExtraFields) (((ArrayList) groups.get(group)).get(child));
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void addGroup(ArrayList list) {
        groups.add(list);
    }

    public final int getGroupCount() {
        return groups.size();
    }
}
