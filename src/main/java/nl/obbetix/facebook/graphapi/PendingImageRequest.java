package nl.obbetix.facebook.graphapi;

/**
 * A download waiting for a free slot. url holds the cache key and extra the address, matching
 * ImageLoadTask's argument order.
 */
final class PendingImageRequest {
	final ImageCache cache;
	String url;
	String extra;
	
	public PendingImageRequest(ImageCache cache, String url, String extra) {
		this.cache = cache;
		this.url = url;
		this.extra = extra;
	}
}
