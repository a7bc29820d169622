package nl.obbetix.facebook.graphapi;

/**
 * Marker interface for objects registered as observers in CallbackRegistry.
 */
public interface CallbackMarker {
}
