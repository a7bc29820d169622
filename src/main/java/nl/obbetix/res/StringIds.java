/*
 * Exposes the ids of the app's string resources as int constants, copied from the generated R
 * class. An id turns into text with Context.getString or Resources.getString; the id itself is not
 * the text.
 */
package nl.obbetix.res;

import nl.obbetix.fitland.R;

public final class StringIds
{
	public static final int analytics_tracking_id = R.string.analytics_tracking_id;
	/**
	 * appId and app_id point to the same R.string.app_id, as do appName and app_name, and pageName
	 * and page_name; either spelling gives the same string, and the ids of such a pair compare
	 * equal with ==.
	 */
	public static final int appId = R.string.app_id;
	/**
	 * Entries named Format are ids too; getString(id, args) fills any placeholders the text has,
	 * while getString(id) returns the text unchanged.
	 */
	public static final int appMessageFormat = R.string.appMessageFormat;
	public static final int appName = R.string.app_name;
	public static final int appNameMessageFormat = R.string.appNameMessageFormat;
	public static final int app_id = R.string.app_id;
	public static final int app_name = R.string.app_name;
	/**
	 * Only the id lives here; the value stays in the string resources and is read at run time
	 * through getString.
	 */
	public static final int app_secret = R.string.app_secret;
	public static final int booking_unavailable_format = R.string.booking_unavailable_format;
	public static final int dialogButton = R.string.dialogButton;
	public static final int dialogTitle = R.string.dialogTitle;
	public static final int empty_text = R.string.empty_text;
	public static final int label_like = R.string.label_like;
	public static final int label_liked = R.string.label_liked;
	public static final int like = R.string.like;
	public static final int liked_text = R.string.liked_text;
	public static final int login_message_format = R.string.login_message_format;
	public static final int no_description_html = R.string.no_description_html;
	public static final int pageName = R.string.page_name;
	public static final int page_name = R.string.page_name;
	public static final int pdf_download_title = R.string.pdf_download_title;
	public static final int requestText = R.string.requestText;
	public static final int requiredField = R.string.requiredField;
	public static final int session_prefix = R.string.session_prefix;
	public static final int statusTwoMessage = R.string.statusTwoMessage;
	public static final int terms_format = R.string.terms_format;
	/**
	 * The time entries are plain string ids; which one applies to a given age of an item is
	 * decided by the code that reads them.
	 */
	public static final int timeDays = R.string.timeDays;
	public static final int timeHour = R.string.timeHour;
	public static final int timeHours = R.string.timeHours;
	public static final int timeJustNow = R.string.timeJustNow;
	public static final int timeManyMonths = R.string.timeManyMonths;
	public static final int timeMinutes = R.string.timeMinutes;
	public static final int timeNotAvailable = R.string.timeNotAvailable;
	public static final int timeOneToTwoMonths = R.string.timeOneToTwoMonths;
	public static final int timeOneToTwoWeeks = R.string.timeOneToTwoWeeks;
	public static final int timeToday = R.string.timeToday;
	public static final int timeTwoToThreeWeeks = R.string.timeTwoToThreeWeeks;
	public static final int timeYesterday = R.string.timeYesterday;
	public static final int unconfirmedMessage = R.string.unconfirmedMessage;
	public static final int unknownStatusMessage = R.string.unknownStatusMessage;
	public static final int unlike = R.string.unlike;
	public static final int unliked_text = R.string.unliked_text;
}
