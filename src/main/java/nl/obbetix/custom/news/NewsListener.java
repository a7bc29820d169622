package nl.obbetix.custom.news;

import java.util.EventListener;

/**
 * A listener for news list events.
 */
public interface NewsListener extends EventListener { }
