package nl.obbetix.custom.booking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import nl.obbetix.custom.booking.model.ContentRecord;
import nl.obbetix.custom.booking.model.Entry;
import nl.obbetix.custom.booking.model.EntryInfo;
import nl.obbetix.custom.booking.model.ExtendedItem;
import nl.obbetix.custom.booking.model.ExtraFields;
import nl.obbetix.custom.booking.model.LabelledItem;
import nl.obbetix.custom.booking.model.NestedList;
import nl.obbetix.custom.booking.model.QuestionItem;
import nl.obbetix.custom.booking.model.TranslationRecord;
import nl.obbetix.custom.booking.parser.CategoryParser;
import nl.obbetix.custom.booking.parser.CollectionDetailParser;
import nl.obbetix.custom.booking.parser.CollectionListParser;
import nl.obbetix.custom.booking.parser.CompletedFlagParser;
import nl.obbetix.custom.booking.parser.CompletedTextParser;
import nl.obbetix.custom.booking.parser.CustomerIdParser;
import nl.obbetix.custom.booking.parser.ProductListParser;
import nl.obbetix.custom.booking.parser.ReservationParser;
import nl.obbetix.custom.booking.task.SocketRequestTask;
import nl.obbetix.fitland.R;

/**
 * The booking state of one location (ReservationView keeps one per location) and the requests to
 * and replies from that location's booking server.
 *
 * Booking server protocol. The server listens on raw TCP at the location's host and port
 * (settings: the string-array booking_hosts and the integer-array booking_ports, indexed by
 * location; without an entry the location uses 127.0.0.1 and 18081). One request per connection:
 * the app connects, writes one request line and reads the reply until the server closes the
 * connection.
 *
 * A request is one line ending in "\n", in UTF-8: a command word, then its fields, all separated
 * by a tab. Tabs and line breaks inside a field are sent as spaces; the server ignores fields
 * beyond the ones it knows. A list field holds its values separated by ","; a list of lists
 * separates its lists by ";".
 *
 *   CATEGORIES [channel sessionId]           the top categories
 *   COLLECTIONS channel sessionId            the arrangements (collections)
 *   CATEGORY categoryId date                 the products and sub-categories of a category
 *   COLLECTION collectionId sessionId channel  one arrangement with its products
 *   RESERVE guestCount fromTime toTime startDate endDate
 *                                            opens a reservation for guestCount persons
 *   CUSTOMER reservationId firstName lastName gender address city comments zip country email phone
 *                                            the customer of a reservation (gender 1 man, 2 woman)
 *   OPTION reservationId customerId itemId date time resourceId staffId departureDate
 *          departureTime collectionId persons products
 *                                            books one item of the reservation: persons is the
 *                                            list of person ids, products one list of product ids
 *                                            per person; collectionId is 0 for a single product,
 *                                            resourceId and staffId are 0 (no preference)
 *   BOOK reservationId link confirm          confirm 0 places the reservation and has the server
 *                                            mail the customer the link; confirm 1 confirms it
 *                                            (the customer followed the link)
 *   CONTACT date guestCount items name email phone
 *                                            asks the location to contact the customer
 * Channel is always 0 (the app). Dates are yyyy-MM-dd, times HH:MM.
 *
 * The reply is one XML document (any root element), in ISO-8859-1, element names in any case:
 *   CATEGORIES   <category><id/><name/></category>...
 *   COLLECTIONS  <collection><id/><name/><price/><visible/><defaulttime/></collection>...
 *   CATEGORY     <product><id/><name/><type/><price/><defaulttime/><together/><visible/>
 *                <description/></product>... and <category><id/><name/></category>... beside them
 *   COLLECTION   <id/><name/><price/><visible/><defaulttime/><maxdays/><description/>
 *                <products><product><id/><name/><choice/><type/><together/><description/>
 *                </product>...</products>
 *   RESERVE      <reservId/> and one <prpId/> per person
 *   CUSTOMER     <custId/>
 *   OPTION       <completed>1</completed> when booked, another value when not
 *   BOOK         <completed>status</completed>; confirm 0: 0 placed and the link mailed,
 *                1 received at once (the customer's address was confirmed before), 2 another
 *                reservation of the customer still awaits its link; confirm 1: 1 confirmed,
 *                0 the reservation was never placed, 2 not the mailed link; other: failed
 *   CONTACT      <completed>1</completed>
 */
public final class AppSession {

	static final String DEFAULT_HOST = "127.0.0.1";
	static final int DEFAULT_PORT = 18081;

	private static final String PREFERENCES = "booking";
	private static final String NO_CODE = "00000";

	/** The arrangements, shared by all locations; parseResponse fills them in place. */
	private static ArrayList entries = new ArrayList();

	private final String businessName;
	private final Context context;
	private final int index;
	private final String host;
	private final int port;

	private String sessionId;
	private String response;
	private ArrayList categories;
	private int initialPartySize;

	private ArrayList guests;
	private ArrayList guestIds;
	private String date;
	private String endDate;
	private Calendar startDay;
	private String arrivalDate;
	private String departureDate;
	private Calendar arrivalDay;
	private Calendar departureDay;
	private String selectedOption;
	private String arrivalTime;
	private String departureTime;

	private EntryInfo selectedEntry;
	private int rangeMode;
	private String price;
	private String collectionId = "0";

	/** The choices of an arrangement, one QuestionItem per guest and choice group. */
	final ArrayList<LabelledItem> collectionItems = new ArrayList<LabelledItem>();
	/** The same list as collectionItems, as the collection list shows it. */
	final ArrayList<LabelledItem> collections = collectionItems;

	private final ArrayList selections = new ArrayList();
	private final ArrayList selectionTitles = new ArrayList();

	private String bookingCode = NO_CODE;
	private String code;
	private ArrayList personIds = new ArrayList();
	private String customerId;
	private final ArrayList bookResults = new ArrayList();
	private String status;

	private TranslationRecord userDetails;
	private final ArrayList records = new ArrayList();
	private String contactRequest;

	public AppSession(String businessName, Context context, int index) {
		this.businessName = businessName;
		this.context = context;
		this.index = index;
		Resources resources = context.getResources();
		String[] hosts = resources.getStringArray(R.array.booking_hosts);
		int[] ports = resources.getIntArray(R.array.booking_ports);
		host = index < hosts.length ? hosts[index] : DEFAULT_HOST;
		port = index < ports.length ? ports[index] : DEFAULT_PORT;
		sessionId = newSessionId();
	}

	// ---- requests ----

	private static String field(String value) {
		if (value == null) {
			return "";
		}
		return value.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
	}

	private static String line(String... fields) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				builder.append('\t');
			}
			builder.append(field(fields[i]));
		}
		return builder.append('\n').toString();
	}

	private static String list(ArrayList values, String separator) {
		StringBuilder builder = new StringBuilder();
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				if (i > 0) {
					builder.append(separator);
				}
				Object value = values.get(i);
				if (value instanceof ArrayList) {
					builder.append(list((ArrayList) value, ","));
				} else if (value != null) {
					builder.append(field(value.toString()).replace(",", " ").replace(";", " "));
				}
			}
		}
		return builder.toString();
	}

	public static String buildCategoriesRequest() {
		return line("CATEGORIES");
	}

	public final String buildCategoriesRequest(String channel, String sessionId) {
		return line("CATEGORIES", channel, sessionId);
	}

	public static String buildCollectionsRequest(String channel, String sessionKey) {
		return line("COLLECTIONS", channel, sessionKey);
	}

	public static String buildCategoryRequest(String categoryId, String date) {
		return line("CATEGORY", categoryId, date);
	}

	public static String buildRequest(String collectionId, String sessionId, String channel) {
		return line("COLLECTION", collectionId, sessionId, channel);
	}

	/** The first request of a load on the single-location path: the arrangements. */
	public final String buildRequest() {
		return buildCollectionsRequest("0", getSessionKey());
	}

	public static String buildTimeRequest(String guestCount, String fromTime, String toTime, String startDate, String endDate) {
		return line("RESERVE", guestCount, fromTime, toTime, startDate, endDate);
	}

	public static String buildCustomerRequest(String reservationId, String firstName, String lastName, String gender,
			String address, String city, String comments, String zip, String country, String email, String phone) {
		return line("CUSTOMER", reservationId, firstName, lastName, gender, address, city, comments, zip, country, email, phone);
	}

	public static String buildOptionRequest(String reservationId, String customerId, String itemId, String date, String time,
			String resourceId, String staffId, String departureDate, String departureTime, String collectionId,
			ArrayList products, ArrayList persons) {
		return line("OPTION", reservationId, customerId, itemId, date, time, resourceId, staffId, departureDate,
				departureTime, collectionId, list(persons, ","), list(products, ";"));
	}

	public static String buildBookRequest(String reservationId, String link, String confirm) {
		return line("BOOK", reservationId, link, confirm);
	}

	// ---- replies ----

	/** Parses a reply with the given handler; a missing, failed ("exception") or broken reply gives false. */
	private static boolean parse(String reply, DefaultHandler handler) {
		if (reply == null || reply.equals("exception")) {
			return false;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(new InputSource(new StringReader(reply)), handler);
			return true;
		} catch (Exception e) {
			Log.e("AppSession", "reply not read: " + e);
			return false;
		}
	}

	public static ArrayList parseProducts(String reply) {
		ProductListParser parser = new ProductListParser();
		return parse(reply, parser) ? parser.getProducts() : null;
	}

	public static ArrayList parseSubcategories(String reply) {
		CategoryParser parser = new CategoryParser();
		return parse(reply, parser) ? parser.getCategories() : null;
	}

	public static ArrayList parseCollections(String reply) {
		CollectionListParser parser = new CollectionListParser();
		return parse(reply, parser) ? parser.getCollections() : null;
	}

	/** Fills the arrangement at position i of the shared list with its details and products. */
	public static Entry parseResponse(String reply, int i) {
		Entry collection = (Entry) entries.get(i);
		return parse(reply, new CollectionDetailParser(collection)) ? collection : null;
	}

	public static boolean parseBookResult(String reply) {
		CompletedFlagParser parser = new CompletedFlagParser();
		return parse(reply, parser) && parser.isCompleted();
	}

	public final ArrayList parseCategories(String reply) {
		CategoryParser parser = new CategoryParser();
		if (parse(reply, parser)) {
			categories = parser.getCategories();
		}
		return categories;
	}

	public final boolean parseCodeResponse(String reply) {
		ReservationParser parser = new ReservationParser();
		if (!parse(reply, parser) || parser.getReservationId() == null || parser.getReservationId().length() == 0) {
			return false;
		}
		code = parser.getReservationId();
		bookingCode = code;
		personIds = parser.getPrpIds();
		return true;
	}

	public final boolean parseCustomerResponse(String reply) {
		CustomerIdParser parser = new CustomerIdParser();
		if (!parse(reply, parser) || parser.getCustomerId() == null || parser.getCustomerId().length() == 0) {
			return false;
		}
		customerId = parser.getCustomerId();
		return true;
	}

	public final boolean parseConfirmResponse(String reply) {
		CompletedTextParser parser = new CompletedTextParser();
		if (!parse(reply, parser)) {
			return false;
		}
		status = parser.getCompleted() == null ? null : parser.getCompleted().trim();
		return true;
	}

	// ---- the shared arrangements ----

	public static ArrayList getEntries() {
		return entries;
	}

	public static void setCollections(ArrayList collections) {
		entries = collections;
	}

	public static void sortEntries() {
		Collections.sort(entries, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				String first = ((Entry) a).getTitle() == null ? "" : ((Entry) a).getTitle();
				String second = ((Entry) b).getTitle() == null ? "" : ((Entry) b).getTitle();
				return first.compareToIgnoreCase(second);
			}
		});
	}

	/** The visible arrangements with a price, in the order the server gave them. */
	public final ArrayList loadArrangements() {
		ArrayList arrangements = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry entry = (Entry) entries.get(i);
			if (entry.isVisible() && entry.getPrice() != null && !entry.getPrice().equals("0.00")
					&& !entry.getPrice().equals("00.00")) {
				arrangements.add(entry);
			}
		}
		return arrangements;
	}

	// ---- server and loading ----

	public final String getHost() {
		return host;
	}

	public final int getPort() {
		return port;
	}

	private static String newSessionId() {
		return UUID.randomUUID().toString();
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final String getSessionKey() {
		return sessionId;
	}

	/** Starts a new load of this location: a new session id and no categories yet. */
	public final void resetSession() {
		sessionId = newSessionId();
		categories = null;
		response = null;
	}

	public final void startLoading() {
		resetSession();
	}

	/** Keeps the first reply of the single-location load, the arrangements. */
	public final void setResponse(String reply) {
		ArrayList collections = parseCollections(reply);
		if (collections != null) {
			setCollections(collections);
			response = reply;
		} else {
			response = null;
		}
	}

	public final String getResponse() {
		return response;
	}

	public final ArrayList getCategories() {
		return categories;
	}

	public final void storeCategories(ArrayList categories) {
		this.categories = categories;
	}

	// ---- party, dates and times ----

	/** Starts a new reservation: no date, entry, times, items or reservation code. */
	public final void reset() {
		date = null;
		endDate = null;
		startDay = null;
		arrivalDate = null;
		departureDate = null;
		arrivalDay = null;
		departureDay = null;
		selectedOption = null;
		arrivalTime = null;
		departureTime = null;
		selectedEntry = null;
		rangeMode = 0;
		price = null;
		collectionId = "0";
		guests = null;
		guestIds = null;
		collectionItems.clear();
		selections.clear();
		selectionTitles.clear();
		bookingCode = NO_CODE;
		code = null;
		personIds = new ArrayList();
		customerId = null;
		bookResults.clear();
		status = null;
	}

	/** The party size the date screen starts with. */
	public final void setInitialPartySize(int initialPartySize) {
		this.initialPartySize = initialPartySize;
		if (guests == null) {
			setPartySize(initialPartySize);
		}
	}

	/** One guest record per person, named as the form labels them. */
	public final void setPartySize(int size) {
		guests = new ArrayList();
		for (int i = 0; i < size; i++) {
			ContentRecord guest = new ContentRecord();
			guest.setName("Gast " + (i + 1));
			guest.setFirstName("");
			guest.setLastName("");
			guests.add(guest);
		}
		guestIds = null;
	}

	public final ArrayList getGuests() {
		return guests;
	}

	public final void setGuests(ArrayList guests) {
		this.guests = guests;
	}

	public final void selectGuests(ArrayList ids) {
		guestIds = ids;
	}

	public final ArrayList getGuestIds() {
		return guestIds;
	}

	private static String wireDate(int year, int month, int day) {
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	private static Calendar day(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}

	private static String shownDate(Calendar calendar) {
		if (calendar == null) {
			return "";
		}
		return calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/"
				+ calendar.get(Calendar.YEAR);
	}

	/** Month counts from 1, as all date setters here. */
	public final void setStartDate(int year, int month, int day) {
		date = wireDate(year, month, day);
		startDay = day(year, month, day);
	}

	public final void setEndDate(int year, int month, int day) {
		endDate = wireDate(year, month, day);
	}

	public final String getDate() {
		return date;
	}

	public final void setArrivalDate(int year, int month, int day) {
		arrivalDate = wireDate(year, month, day);
	}

	public final void setArrivalDateTime(int year, int month, int day) {
		arrivalDay = day(year, month, day);
	}

	public final void setDepartureDate(int year, int month, int day) {
		departureDate = wireDate(year, month, day);
	}

	public final void setDepartureDateTime(int year, int month, int day) {
		departureDay = day(year, month, day);
	}

	public final void setSelectedOption(String option) {
		selectedOption = option;
	}

	public final String getTime() {
		return selectedOption;
	}

	public final void setArrivalTime(String time) {
		arrivalTime = time;
	}

	public final String getArrivalTime() {
		return arrivalTime;
	}

	public final void setDepartureTime(String time) {
		departureTime = time;
	}

	public final String getDepartureTime() {
		return departureTime;
	}

	// ---- the chosen product or arrangement ----

	public final void setEntry(EntryInfo entry) {
		selectedEntry = entry;
		rangeMode = 0;
	}

	public final EntryInfo getSelectedEntry() {
		return selectedEntry;
	}

	/**
	 * How the times of the chosen arrangement are asked: 1 arrival and departure day with times
	 * (more than one day), 2 arrival and departure time (a product in it needs both), 3 one
	 * preferred time.
	 */
	public final int getRangeMode() {
		if (!(selectedEntry instanceof Entry)) {
			return 3;
		}
		Entry entry = (Entry) selectedEntry;
		try {
			if (entry.getMaxDays() != null && Integer.parseInt(entry.getMaxDays().trim()) > 1) {
				return 1;
			}
		} catch (NumberFormatException e) {
			// no day count: one day
		}
		if (entry.getProducts() != null) {
			for (Object product : entry.getProducts()) {
				if (((ExtendedItem) product).needsTwoTimes()) {
					return 2;
				}
			}
		}
		return 3;
	}

	public final void setRangeMode(int mode) {
		rangeMode = mode;
	}

	public final int getBookingType() {
		return rangeMode;
	}

	/** The arrival day, as the date screens show dates. */
	public final String getArrivalDayText() {
		return shownDate(arrivalDay);
	}

	/** The departure day, as the date screens show dates. */
	public final String getDepartureDayText() {
		return shownDate(departureDay);
	}

	/** The reservation date, as the date screen shows it. */
	public final String getDateText() {
		return shownDate(startDay);
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final String getPrice() {
		return price;
	}

	/** The description HTML as the description screen shows it: line breaks of plain text kept. */
	public final String cleanDescription(String description) {
		if (description == null) {
			return "";
		}
		String text = description.trim();
		if (!text.contains("<")) {
			text = text.replace("\r\n", "\n").replace("\n", "<br/>");
		}
		return text;
	}

	// ---- the choices of an arrangement ----

	/** Whether the chosen item is an arrangement, whose products are chosen per guest. */
	public final boolean hasCollections() {
		return selectedEntry instanceof Entry;
	}

	public final AppSession getOrder() {
		return this;
	}

	public final void setCollectionId(String id) {
		collectionId = id;
	}

	/**
	 * Builds the choices of an arrangement from its products: per chosen guest one QuestionItem for
	 * each choice number, whose options are the products with that number (their ids, names and
	 * descriptions). The guest id is the item's text.
	 */
	public final void setCollectionProducts(ArrayList products) {
		collectionItems.clear();
		if (products == null || guestIds == null) {
			return;
		}
		ArrayList choices = new ArrayList();
		ArrayList groups = new ArrayList();
		for (Object item : products) {
			ExtendedItem product = (ExtendedItem) item;
			Integer choice = Integer.valueOf(product.getChoice());
			int group = choices.indexOf(choice);
			if (group < 0) {
				choices.add(choice);
				groups.add(new ArrayList());
				group = choices.size() - 1;
			}
			((ArrayList) groups.get(group)).add(product);
		}
		for (Object guestId : guestIds) {
			for (Object group : groups) {
				QuestionItem question = new QuestionItem();
				question.setText(guestId.toString());
				for (Object option : (ArrayList) group) {
					ExtendedItem product = (ExtendedItem) option;
					question.addProductId(product.getId());
					question.addProductName(product.getTitle());
					question.addDescription(product.getDescription());
				}
				collectionItems.add(question);
			}
		}
	}

	// ---- the items of the reservation ----

	public final int getSelectionAmount() {
		return collectionItems.size();
	}

	private ExtraFields bookingFields(String guestId, String productId, boolean collection) {
		boolean days = collection && rangeMode == 1;
		boolean twoTimes = collection ? rangeMode == 1 || rangeMode == 2 : selectedEntry.needsTwoTimes();
		ExtraFields fields = new ExtraFields();
		fields.setGuestId(guestId);
		fields.setProductId(productId);
		fields.setDate(days && arrivalDate != null ? arrivalDate : date);
		fields.setTime(twoTimes ? arrivalTime : selectedOption);
		fields.setItemId(selectedEntry.getId());
		fields.setDepartureDate(days && departureDate != null ? departureDate : (endDate != null ? endDate : date));
		fields.setDepartureTime(twoTimes ? departureTime : "");
		fields.setCollectionId(collection ? collectionId : "0");
		return fields;
	}

	/**
	 * One item of the reservation for the chosen guests: a group per guest, with one record per
	 * product that guest gets. For an arrangement, the guest's first amount choices give the
	 * products; a single product is the item itself.
	 */
	public final NestedList buildSelection(boolean collection, int amount) {
		NestedList selection = new NestedList();
		selection.setFlag(Boolean.valueOf(collection));
		if (guestIds == null) {
			return selection;
		}
		for (Object guestId : guestIds) {
			ArrayList group = new ArrayList();
			if (collection) {
				for (int i = 0; i < amount && i < collectionItems.size(); i++) {
					QuestionItem question = (QuestionItem) collectionItems.get(i);
					if (question.getText().equals(guestId.toString()) && question.getProductNames().size() > 0) {
						group.add(bookingFields(guestId.toString(), question.getProductId(question.getSelectedIndex()), true));
					}
				}
				if (group.isEmpty()) {
					group.add(bookingFields(guestId.toString(), selectedEntry.getId(), true));
				}
			} else {
				group.add(bookingFields(guestId.toString(), selectedEntry.getId(), false));
			}
			selection.addGroup(group);
		}
		return selection;
	}

	public final void addSelection(NestedList selection) {
		selections.add(selection);
		selectionTitles.add(selectedEntry != null ? selectedEntry.getTitle() : "");
	}

	/** The number of items, each booked with one OPTION request. */
	public final int getLimit() {
		return selections.size();
	}

	private String personId(String guestId) {
		try {
			int i = Integer.parseInt(guestId) - 1;
			if (i >= 0 && i < personIds.size()) {
				return (String) personIds.get(i);
			}
		} catch (NumberFormatException e) {
			// not a guest number
		}
		return guestId;
	}

	/** Item i with the server's person ids in place of the guest numbers. */
	public final NestedList getBookingItem(int i) {
		NestedList selection = (NestedList) selections.get(i);
		NestedList item = new NestedList();
		item.setFlag(selection.getFlag() == null ? Boolean.FALSE : selection.getFlag());
		for (int g = 0; g < selection.getGroupCount(); g++) {
			ArrayList group = new ArrayList();
			for (int k = 0; k < selection.getGroup(g).size(); k++) {
				ExtraFields source = selection.getGroupItem(g, k);
				ExtraFields fields = new ExtraFields();
				fields.setGuestId(personId(source.getGuestId()));
				fields.setProductId(source.getProductId());
				fields.setDate(source.getDate());
				fields.setTime(source.getTime());
				fields.setItemId(source.getItemId());
				fields.setDepartureDate(source.getDepartureDate());
				fields.setDepartureTime(source.getDepartureTime());
				fields.setCollectionId(source.getCollectionId());
				group.add(fields);
			}
			item.addGroup(group);
		}
		return item;
	}

	// ---- the booking chain ----

	/** The reservation id, or 00000 while the server has not given one. */
	public final String getBookingCode() {
		return bookingCode;
	}

	public final String getCode() {
		return code;
	}

	public final void storeCode(Context context, String code) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("reservation_id", code).commit();
	}

	/** The reservation id stored by storeCode, "" when none is. */
	public static String readSessionId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("reservation_id", "");
	}

	public final String getCustomerId() {
		return customerId;
	}

	public final String getCustomerCode() {
		return customerId;
	}

	public final void resetProgress() {
		bookResults.clear();
	}

	public final void addBookResult(boolean booked) {
		bookResults.add(Boolean.valueOf(booked));
	}

	public final int getCheckCount() {
		return bookResults.size();
	}

	public final boolean isValidAt(int i) {
		return ((Boolean) bookResults.get(i)).booleanValue();
	}

	/** Readies the final BOOK request: no status yet. */
	public final void prepare(Context context) {
		status = null;
	}

	public final String getStatus() {
		return status;
	}

	// ---- customer data ----

	public final TranslationRecord getUserDetails() {
		return userDetails;
	}

	/** Reads the customer data saved by saveRecord; empty fields when none are saved. */
	public final void loadUserDetails(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		userDetails = new TranslationRecord(preferences.getString("first_name", ""),
				preferences.getString("last_name", ""), preferences.getString("gender", "1"),
				preferences.getString("email", ""), preferences.getString("phone", ""),
				preferences.getString("address", ""), preferences.getString("city", ""),
				preferences.getString("postal_code", ""), preferences.getString("country", ""),
				preferences.getString("comments", ""));
	}

	public final void addRecord(TranslationRecord record) {
		records.add(record);
		userDetails = record;
	}

	public final void saveRecord(Context context, TranslationRecord record) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("first_name", record.getFirstName())
				.putString("last_name", record.getLastName())
				.putString("gender", record.getGender())
				.putString("email", record.getEmail())
				.putString("phone", record.getPhone())
				.putString("address", record.getAddress())
				.putString("city", record.getCity())
				.putString("postal_code", record.getPostalCode())
				.putString("country", record.getCountry())
				.putString("comments", record.getComments())
				.commit();
	}

	// ---- contact ----

	/** Builds the CONTACT request from the reservation so far and the saved customer data. */
	public final void prepareRequest() {
		if (userDetails == null) {
			loadUserDetails(context);
		}
		String items = "";
		for (int i = 0; i < selectionTitles.size(); i++) {
			items += (i > 0 ? ", " : "") + selectionTitles.get(i);
		}
		String guestCount = guests == null ? "0" : Integer.toString(guests.size());
		contactRequest = line("CONTACT", date, guestCount, items,
				(userDetails.getFirstName() + " " + userDetails.getLastName()).trim(), userDetails.getEmail(),
				userDetails.getPhone());
	}

	/** Tells the user with message and sends the prepared contact request to the location. */
	public final void sendRequest(Context context, String message) {
		if (contactRequest == null) {
			prepareRequest();
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		Log.d("AppSession", "contact " + businessName + " location " + index);
		new SocketRequestTask(null, host, port, contactRequest).execute();
	}
}
