package nl.obbetix.custom.booking.model;

/**
 * Entry returns true from isValid, and ExtendedItem returns false.
 */
public interface EntryInfo {
    boolean isValid();

    String getTitle();

    String getDescription();

    String getPrice();

    String getId();

    boolean isLocked();

    String getDefaultTime();
}
