package nl.obbetix.custom.booking.model;

/**
 * Entry returns true from isArrangement, and ExtendedItem returns false.
 */
public interface EntryInfo {
    boolean isArrangement();

    String getTitle();

    String getDescription();

    String getPrice();

    String getId();

    boolean needsTwoTimes();

    String getDefaultTime();
}
