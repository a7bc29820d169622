/*
 * Exposes ids of the app's bool resources; a flag's value comes from Resources.getBoolean with the
 * id.
 */
package nl.obbetix.res;

import nl.obbetix.fitland.R;

public final class AppSettings
{
	public static final int download_pdfs = R.bool.download_pdfs;
	public static final int facebook_share_enabled = R.bool.facebook_share_enabled;
	public static final int likes_as_array = R.bool.likes_as_array;
	/**
	 * Holds the same id as show_like_button.
	 */
	public static final int showLikeButton = R.bool.show_like_button;
	public static final int show_like_button = R.bool.show_like_button;
	public static final int useAlternateLayout = R.bool.useAlternateLayout;
}
