/*
 * Collects the ids of the app's drawable resources under nl.obbetix.res, copied from the generated
 * R class of nl.obbetix.fitland. The values are resource ids: a view takes them through
 * setImageResource or setBackgroundResource, or Resources.getDrawable loads the drawable.
 */
package nl.obbetix.res;

import nl.obbetix.fitland.R;

public final class DrawableIds
{
	public static final int appIcon = R.drawable.app_icon;
	public static final int buttonNormal = R.drawable.button_normal;
	public static final int buttonPressed = R.drawable.button_pressed;
	/**
	 * dialogIcon and dialog_icon hold the same id, so either name gives the same drawable and the
	 * two compare equal.
	 */
	public static final int dialogIcon = R.drawable.dialog_icon;
	public static final int dialog_icon = R.drawable.dialog_icon;
	/**
	 * Ten separate fields, one per digit 0 to 9; nothing here ties them to a numeric order, so
	 * code that turns a digit into a drawable has to map it to these fields itself.
	 */
	public static final int digit0 = R.drawable.digit0;
	public static final int digit1 = R.drawable.digit1;
	public static final int digit2 = R.drawable.digit2;
	public static final int digit3 = R.drawable.digit3;
	public static final int digit4 = R.drawable.digit4;
	public static final int digit5 = R.drawable.digit5;
	public static final int digit6 = R.drawable.digit6;
	public static final int digit7 = R.drawable.digit7;
	public static final int digit8 = R.drawable.digit8;
	public static final int digit9 = R.drawable.digit9;
	public static final int fieldComplete = R.drawable.field_complete;
	public static final int fieldDefault = R.drawable.field_default;
	/**
	 * The same drawable GraphicsUnit sets as a thumbnail's background until its bitmap arrives.
	 */
	public static final int image_loading = R.drawable.image_loading;
	public static final int info_button = R.drawable.info_button;
	public static final int info_button_pressed = R.drawable.info_button_pressed;
	public static final int list_divider = R.drawable.list_divider;
	public static final int logo = R.drawable.logo;
	public static final int mug = R.drawable.mug;
	public static final int page_avatar = R.drawable.page_avatar;
	public static final int pdf_placeholder = R.drawable.pdf_placeholder;
	public static final int photo_taken = R.drawable.photo_taken;
	public static final int progress_complete = R.drawable.progress_complete;
	public static final int progress_incomplete = R.drawable.progress_incomplete;
	public static final int readMore = R.drawable.read_more;
	public static final int separator = R.drawable.separator;
	public static final int slideshow_pause = R.drawable.slideshow_pause;
	public static final int slideshow_play = R.drawable.slideshow_play;
}
