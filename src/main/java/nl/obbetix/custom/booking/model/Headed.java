/*
 * Reports header status: ExtendedItem answers true and GroupData answers false.
 */
package nl.obbetix.custom.booking.model;

public interface Headed {
    boolean isHeader();
}
