/*
 * Gathers the ids of the app's layout resources into constants, copied from the generated R class
 * of nl.obbetix.fitland. Each value is a layout id to hand to setContentView or
 * LayoutInflater.inflate; the class holds no views. Field names are partly camelCase and partly
 * the resource name as is, so the resource file behind a camelCase field is found through its R
 * reference, e.g. appNameRow reads R.layout.app_name_row.
 */
package nl.obbetix.res;

import nl.obbetix.fitland.R;

public final class LayoutIds
{
	/**
	 * Fields are sorted by name in ASCII order, uppercase before underscore, so camelCase and
	 * snake_case entries interleave, as cardListItem before card_form shows.
	 */
	public static final int appNameRow = R.layout.app_name_row;
	public static final int arrive_departure_day_time = R.layout.arrive_departure_day_time;
	public static final int arrive_departure_time = R.layout.arrive_departure_time;
	public static final int cameraOverlay = R.layout.camera_overlay;
	public static final int cameraScreen = R.layout.camera_screen;
	public static final int cardListItem = R.layout.card_list_item;
	public static final int card_form = R.layout.card_form;
	public static final int card_form_info = R.layout.card_form_info;
	public static final int card_summary = R.layout.card_summary;
	public static final int card_view = R.layout.card_view;
	public static final int card_voucher = R.layout.card_voucher;
	public static final int category_list = R.layout.category_list;
	public static final int collection_list = R.layout.collection_list;
	public static final int collection_product = R.layout.collection_product;
	/**
	 * Field name and resource name differ here; renaming the layout file changes only the R
	 * reference on the right, while the field name that callers use stays.
	 */
	public static final int cropAppItem = R.layout.crop_app_item;
	public static final int date_selection = R.layout.date_selection;
	public static final int dealContainer = R.layout.deal_container;
	public static final int dealDetails = R.layout.deal_details;
	public static final int dealForm = R.layout.deal_form;
	public static final int dealOverview = R.layout.deal_overview;
	public static final int description = R.layout.description;
	public static final int email_verification = R.layout.email_verification;
	public static final int facebook_feed = R.layout.facebook_feed;
	public static final int facebook_login = R.layout.facebook_login;
	public static final int facebook_post_detail = R.layout.facebook_post_detail;
	public static final int facebook_post_header = R.layout.facebook_post_header;
	public static final int facebook_view = R.layout.facebook_view;
	public static final int feedItem = R.layout.feed_item;
	public static final int guest_row = R.layout.guest_row;
	public static final int image_show = R.layout.image_show;
	public static final int infoDialog = R.layout.info_dialog;
	public static final int info_row = R.layout.info_row;
	public static final int my_reservation = R.layout.my_reservation;
	public static final int newsContainer = R.layout.news_container;
	public static final int newsDetail = R.layout.news_detail;
	/**
	 * The plain and Alternate news layouts are separate ids; nothing in this class picks one, so
	 * the caller decides which to inflate.
	 */
	public static final int newsDetailAlternate = R.layout.news_detail_alternate;
	public static final int newsList = R.layout.news_list;
	public static final int newsListItem = R.layout.news_list_item;
	public static final int newsListItemAlternate = R.layout.news_list_item_alternate;
	public static final int pdf_list_item = R.layout.pdf_list_item;
	public static final int pdf_viewer = R.layout.pdf_viewer;
	public static final int person_form = R.layout.person_form;
	public static final int postItem = R.layout.post_item;
	public static final int preferred_time = R.layout.preferred_time;
	public static final int product_confirmation = R.layout.product_confirmation;
	public static final int product_list = R.layout.product_list;
	public static final int reservation_main = R.layout.reservation_main;
	public static final int saveImage = R.layout.save_image;
	public static final int selected_guests = R.layout.selected_guests;
	public static final int spinner_item = R.layout.spinner_item;
	public static final int user_details = R.layout.user_details;
}
