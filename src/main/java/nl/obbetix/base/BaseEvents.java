/*
 * Holds a single static PageSelectListener and forwards each dispatched int to it; values are
 * dropped while it is null.
 */
package nl.obbetix.base;

public final class BaseEvents {

    private static PageSelectListener listener = null;

    public static void dispatchValue(int value) {
        if (listener != null) {
            listener.accept(value);
        }
    }
    
    public static void setListener(PageSelectListener value) {
        listener = value;
    }
}
