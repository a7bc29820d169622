/*
 * Holds one video's page URL, title, preview image URL and date as plain strings, set through
 * setters and read by VideoListAdapter and VideoThumbnailLoader.
 */
package nl.obbetix.cb.graphics.video;

public final class VideoInfo {

	private String url;
	private String title;
	private String thumbnailUrl;
	/**
	 * The date is kept as a string, and the new row layout shows it unchanged.
	 */
	private String date;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}
}
