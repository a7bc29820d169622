/*
 * Key and address of a download waiting on ImageCache.queue until ImageLoadTask pops it.
 */
package nl.obbetix.facebook.graphapi;

final class PendingImageRequest {
	final ImageCache cache;
	String key;
	String url;
	
	public PendingImageRequest(ImageCache cache, String key, String url) {
		this.cache = cache;
		this.key = key;
		this.url = url;
	}
}
