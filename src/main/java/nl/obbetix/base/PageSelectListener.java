/*
 * Callback receiving a page number, as forwarded by BaseEvents.dispatchValue.
 */
package nl.obbetix.base;

public interface PageSelectListener {

    void accept(int pageNumber);
    
}
