/*
 * Runs a multi-screen booking flow inside one LinearLayout. Each step inflates a layout, tags it
 * and pushes it onto the shared ViewFlipper, and listener and handler classes then move the user
 * between steps. Per-venue state lives in the AppSession array, indexed by selectedIndex, together
 * with the matching category list, the running total and the guest selections. Category and
 * product data is fetched synchronously over plain sockets, one request per category and again for
 * each level of subcategories, and empty or zero-priced entries are then pruned. Time, option,
 * customer and booking calls go through SocketRequestTask, whose handler carries the flow forward.
 * The constructor must run first, because it sets the static context and flipper that every screen
 * method uses.
 */
package nl.obbetix.custom.booking;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nl.obbetix.base.AppStrings;
import nl.obbetix.res.ArrayIds;
import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.custom.adapters.AppNameAdapter;
import nl.obbetix.custom.adapters.ArrangementAdapter;
import nl.obbetix.custom.adapters.CategoryAdapter;
import nl.obbetix.custom.adapters.CollectionAdapter;
import nl.obbetix.custom.adapters.ItemAdapter;
import nl.obbetix.custom.adapters.OptionAdapter;
import nl.obbetix.custom.booking.model.QuestionItem;
import nl.obbetix.custom.booking.model.ContentRecord;
import nl.obbetix.custom.booking.model.Entry;
import nl.obbetix.custom.booking.model.EntryInfo;
import nl.obbetix.custom.booking.model.ExtendedItem;
import nl.obbetix.custom.booking.model.ExtraFields;
import nl.obbetix.custom.booking.model.GroupData;
import nl.obbetix.custom.booking.model.Headed;
import nl.obbetix.custom.booking.model.NestedList;
import nl.obbetix.custom.booking.model.TranslationRecord;
import nl.obbetix.custom.booking.task.SyncTask;
import nl.obbetix.custom.booking.task.SocketRequestTask;

/**
 * Holds its screens in a ViewFlipper. Because context, flipper and radioButtons are static,
 * creating a second instance replaces them for every instance and for the static helpers below.
 */
public final class ReservationView extends LinearLayout {
	
	public static Context context;
	/**
	 * Rebuilt on every showSelectionList call, with one button per option label in the same order
	 * as the labels.
	 */
	public static ArrayList<RadioButton> radioButtons;
	/**
	 * Detail views collected for the reservation summary. showDateSelection replaces this with a
	 * fresh list, and showMyReservation reattaches its views to the summary container.
	 */
	ArrayList tableViews;
	/**
	 * Set to "1" when the male radio is checked in showUserDetails, otherwise "2".
	 */
	String genderCode;
	private TextView nextButton;
	private TextView guestConfirmButton;
	View reservationView;
	public static CyclicBarrier barrier;
	/**
	 * First- and last-name fields in guest order, two per guest. updateNextButton requires every
	 * one of them to be non-empty.
	 */
	private ArrayList personFields;
	/**
	 * One check box per guest, in the order of the session's guest list, so a box's position plus
	 * one is the guest id used by updateGuestConfirm.
	 */
	private ArrayList guestChecks;
	private boolean formValid = false;
	ProgressBar progressBar;
	private RelativeLayout overlayLayout;
	ConnectivityManager connectivityManager;
	/**
	 * Running sum of each confirmed product's price times its guest count. It is reset in
	 * showDateSelection and displayed in showMyReservation.
	 */
	Double totalPrice = 0.0;
	/**
	 * Set true in showDateSelection and false in showMyReservation. This is separate from the
	 * overlay that setLoading toggles.
	 */
	boolean loading = false;
	public static ViewFlipper flipper;
	int step = 0;
	int mode = 0;
	Boolean loaded = false;
	Date startDate;
    Date endDate;
	int selectedIndex;
	/**
	 * Read once per instance when the arrays below are sized, so changing it after construction
	 * leaves existing arrays at their old length.
	 */
	public static int sessionCount = 1;
	/**
	 * selectedIndex chooses the active session in this array and the matching entry in
	 * categoryLists.
	 */
	AppSession[] sessions = new AppSession[sessionCount];
	boolean[] sessionReady = new boolean[sessionCount];
	/**
	 * Category tree for each session, filled by loadAllCategories from the session's categories
	 * and pruned in place afterwards.
	 */
	ArrayList[] categoryLists = new ArrayList[sessionCount];
	private String businessName;			

	/**
	 * Stores the context statically before initView, because initView and every screen method
	 * inflate through ReservationView.context.
	 */
	public ReservationView(final Context context, String businessName) {
		super(context);
		ReservationView.context = context;
		initView(businessName);
	}
	
    /**
     * Prunes a category list in place and returns the same list. First it drops each product whose
     * price is non-null and is either "0.00" or "00.00", or that is invisible. Then it drops
     * categories left with a null or empty product list. A product with a null price is always
     * kept, even when invisible.
     */
    private static ArrayList removeEmptyCategories(ArrayList categories) {

		for (int i = 0; i < categories.size(); i++) {
			ArrayList items = ((GroupData) categories.get(i)).getProducts();
			if (items != null) {
				// Walks backward so that removing index s does not shift items not yet checked.
				for (int s = items.size() - 1; s >= 0; s--) {
					if (((ExtendedItem) items.get(s)).getPriceValue() != null
							&& (((ExtendedItem) items.get(s)).getPriceValue()
									.equals("0.00")
									|| ((!((ExtendedItem) items.get(s))
											.isVisible()) || ((ExtendedItem) items.get(s))
											.getPriceValue().equals("00.00"))))
						((GroupData) categories.get(i)).getProducts()
								.remove(s);
				}
			}
		}

		// Goes in reverse for the same reason. With empty categories at 1 and 3, index 3 is
		// removed before 1, so index 1 still points at the right entry.
		for (int i = categories.size() - 1; i >= 0; i--) {
			if (((GroupData) categories.get(i)).getProducts() == null
					|| ((GroupData) categories.get(i)).getProducts().size() == 0) {
				categories.remove(i);
			}
		}

		categories.size();
		return categories;
	}
	
	/**
	 * Fills a summary container with either arrival and departure rows or a single time row, taken
	 * from the selected session. It then adds one row per selected guest except the last, each
	 * showing that guest's first name and the session price string.
	 */
	private void addTimeRows(LinearLayout layout, boolean twoTimes) {
		// Clearing first lets the method run again on the same layout without duplicating rows.
		if (layout.getChildCount() > 0)
			layout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		if (twoTimes) {
			View timerow = inflater.inflate(LayoutIds.info_row, null); 
			TextView title = (TextView)timerow.findViewById(ViewIds.row_title);
			TextView value = (TextView)timerow.findViewById(ViewIds.row_value);
			title.setText("Aankomsttijd");
			value.setText(this.sessions[selectedIndex].getArrivalTime());
			layout.addView(timerow);
			
			View timerow2 = inflater.inflate(LayoutIds.info_row, null); 
			TextView title2 = (TextView)timerow2.findViewById(ViewIds.row_title);
			TextView value2 = (TextView)timerow2.findViewById(ViewIds.row_value);
			title2.setText("Vertrektijd");
			value2.setText(this.sessions[selectedIndex].getDepartureTime());
			layout.addView(timerow2);
		} else {
			View timerow = inflater.inflate(LayoutIds.info_row, null); 
			TextView title = (TextView)timerow.findViewById(ViewIds.row_title);
			TextView value = (TextView)timerow.findViewById(ViewIds.row_value);
			title.setText("Tijd");
			value.setText(this.sessions[selectedIndex].getTime());
			layout.addView(timerow);
		}
		// Guest ids are 1-based positions in getGuests(). The loop stops at size-1 because
		// showConfirmation shows the last selected guest in its own label. With ids [1, 3, 4],
		// rows are added for guests 1 and 3.
		ArrayList guestIds = this.sessions[selectedIndex].getGuestIds();
		if (guestIds != null) {
			for (int i = 0; i < guestIds.size()-1; i++) {
				ContentRecord currentGuest = ((ContentRecord)this.sessions[selectedIndex].getGuests().get(((Integer)guestIds.get(i)).intValue()-1));
				View newView = inflater.inflate(LayoutIds.info_row,
						null);
				TextView first = (TextView) newView.findViewById(ViewIds.row_title);
				TextView second = (TextView) newView
						.findViewById(ViewIds.row_value);

				first.setText(currentGuest.getFirstName());
				// getPrice returns the item line that showConfirmation stores with setPrice just
				// before it calls this method.
				second.setText(this.sessions[selectedIndex].getPrice());
				layout.addView(newView);
			}	
		}
	}
	
	/**
	 * Builds a fresh static radio button list from the option labels, then binds an OptionAdapter
	 * over the labels and their descriptions to the list inside parent. regions must hold
	 * CharSequence values because of the cast.
	 */
	final void showSelectionList(ArrayList regions,
			ArrayList entries, View parent, String title) {
		ReservationView.radioButtons = new ArrayList();

		for (int i = 0; i < regions.size(); i++) {
			RadioButton currentButton = new RadioButton(context);
			currentButton.setText((CharSequence) regions.get(i));
			ReservationView.radioButtons.add(currentButton);
		}

		ListView regionList = (ListView) parent.findViewById(ViewIds.item_list);

		OptionAdapter listAdapter = new OptionAdapter(context, regions, entries, title);
		regionList.setAdapter(listAdapter);
		regionList.setOnItemClickListener(new SpinnerItemClickListener(this,listAdapter));
	}
	
	/**
	 * Pushes a per-guest product choice screen. product.getText() must hold a numeric 1-based
	 * guest id, otherwise parseInt throws; id 2 reads the guest at index 1 for the name.
	 */
	static void showCollectionProduct(ReservationView reservationView, QuestionItem product,
			CollectionAdapter adapter, int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.collection_product, null);
		view.setTag("CollectionProduct");

		TextView title = (TextView) view.findViewById(ViewIds.header_title);
		title.setText(reservationView.sessions[reservationView.selectedIndex].getSelectedEntry().getTitle());

		TextView guestLabel = (TextView) view.findViewById(ViewIds.product_guest);
		int guestId = Integer.parseInt(product.getText());
		ArrayList guestEntries = reservationView.sessions[reservationView.selectedIndex].getGuests();
		guestLabel.setText(((ContentRecord) guestEntries.get(guestId - 1)).getFirstName() + " "
				+ ((ContentRecord) guestEntries.get(guestId - 1)).getLastName());

		reservationView.showSelectionList(product.getProductNames(), product.getDescriptions(), view,
				reservationView.sessions[reservationView.selectedIndex].getSelectedEntry().getTitle());

		TextView back = (TextView) view.findViewById(ViewIds.back_button);
		back.setOnClickListener(new ProductRadioClickListener(reservationView, product, position, adapter));
		flipper.addView(view);
	}
	
	/**
	 * Pushes the arrival and departure date and time screen for record, then opens a modal notice
	 * on top of it.
	 */
	static void showArriveDepartureDayTime(ReservationView reservationView, EntryInfo record) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.arrive_departure_day_time, null);
		view.setTag("ArriveDepartureDayTime");

		TextView back = (TextView) view.findViewById(ViewIds.back_button);
		back.setOnClickListener(new ArriveDepartureClickListener(reservationView));

		TextView title = (TextView) view.findViewById(ViewIds.header_title);
		title.setText(record.getTitle());

		TextView arrivalDate = (TextView) view.findViewById(ViewIds.arrival_date);
		arrivalDate.setOnClickListener(new ArrivalDatePickerOpener(reservationView, arrivalDate));

		TextView departureDate = (TextView) view.findViewById(ViewIds.departure_date);
		departureDate.setOnClickListener(new DepartureDatePickerOpener(reservationView, departureDate));

		TextView reserve = (TextView) view.findViewById(ViewIds.confirm_button);

		Spinner spinner = (Spinner) view.findViewById(ViewIds.time_spinner);
		Spinner spinner2 = (Spinner) view.findViewById(ViewIds.departure_spinner);
		// The departure spinner starts on its last entry.
		spinner2.setSelection(spinner2.getCount() - 1);
		// Both spinners get the same listener type, so a change in either can re-evaluate reserve.
		// reserve starts disabled until DualSpinnerEnableListener enables it.
		spinner.setOnItemSelectedListener(new DualSpinnerEnableListener(reservationView,
				spinner, spinner2, reserve));
		spinner2.setOnItemSelectedListener(new DualSpinnerEnableListener(reservationView,
				spinner, spinner2, reserve));
		reserve.setEnabled(false);

		reserve.setOnClickListener(new DayTimeConfirmClickListener(reservationView, spinner, spinner2,
				arrivalDate, departureDate, record));
		flipper.addView(view);

		// The dialog is non-cancelable and has a key listener, so the user must tap its button to
		// dismiss it.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Let op!");
		alertDialog.setMessage("Deze tijden houden wij slechts aan voor het inplannen van eventuele behandelingen");
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new BlockKeyListener(reservationView));
		alertDialog.setButton("Voortgaan", new DialogDismissListener(reservationView, alertDialog));
		alertDialog.setIcon(DrawableIds.dialog_icon);
		alertDialog.show();
	}
	
	/**
	 * Fetches products and nested subcategories for each category in cats, with one blocking
	 * socket round trip per category. It then recurses into every subcategory list that came back
	 * non-empty. Categories left without products are removed from cats unless named
	 * Arrangementen, in any case. A category whose request throws is skipped by the catch and left
	 * in cats.
	 */
	private void loadSubcategories(final ArrayList cats) {
		String host = sessions[this.selectedIndex].getHost();
		int port = sessions[this.selectedIndex].getPort();
        ArrayList removeList = new ArrayList();
		for (int i = 0; i < cats.size(); i++) {	
			// The session date is sent as the second request argument for every category.
			final String appCode = sessions[selectedIndex].getDate();
			final String categoryCode = ((GroupData)cats.get(i)).getId(); 
			String request = AppSession.buildCategoryRequest(categoryCode, appCode);
			try {
				Socket cleintSocket = null;
				cleintSocket = new Socket(host, port);
				// A 30-second read timeout bounds each readLine. A stalled server raises an
				// exception, which the catch turns into a skipped category.
				cleintSocket.setSoTimeout(30000);
				OutputStream outStream = cleintSocket.getOutputStream();
				// The response bytes are decoded as ISO-8859-1, while the request is written with
				// the platform default charset through getBytes().
				BufferedReader inStream = new BufferedReader(new InputStreamReader(cleintSocket.getInputStream(), Charset.forName("ISO-8859-1")));
				outStream.write(request.getBytes());
					    	
				// The first line is null on an empty response. The loop then reads null again and
				// stops, leaving inString null, so parsing is skipped.
				String inString = inStream.readLine();
				  
				while (true) {
					String newInString = inStream.readLine();
				  	if (newInString == null) {
				  		break;
					} else {
						// Lines are joined with no separator, so line breaks in the response are
						// lost before parsing.
						inString = inString + newInString;
					}
				}
				outStream.close();
				inStream.close();
				cleintSocket.close();
					
				String inputString = inString;
				Log.d("PostGetProducts - Task", " " + ((GroupData)cats.get(i)).getName() + " " + inputString);	    
				if (inputString != null) {
					ArrayList products = AppSession.parseProducts(inputString);
					if (products != null) {
						((GroupData)cats.get(i)).setProducts(products);
					}
					ArrayList cats2 = AppSession.parseSubcategories(inputString);
					if (cats2 != null) {
						Log.d("TaskCheckNP - There are subcategories", " " + cats2.size());
						for (int c = 0; c < cats2.size(); c++) {
							Log.d("Subcategories", " " + ((GroupData)cats2.get(c)).getName() + " " + ((GroupData)cats2.get(c)).getId());
						}
						((GroupData)cats.get(i)).setSubcategories(cats2);
					}
				} 
				Log.i("Category", "check: " + ((GroupData)cats.get(i)).getName());
				if(((GroupData)cats.get(i)).getProducts() == null || ((GroupData)cats.get(i)).getProducts().size() == 0) {
					if (!((GroupData)cats.get(i)).getName().equalsIgnoreCase("Arrangementen")) {
						// 	remove category
						//	have to remove it after
						removeList.add(i);
						Log.i("Category", "removed: " + ((GroupData)cats.get(i)).getName());
					}
				} else {
					Log.i("Category", "kept: " + ((GroupData)cats.get(i)).getName());
				}
			}  catch (Exception e) {
				continue;
			}
	    }
		
		// Indices were queued in ascending order, so removing from the end keeps the remaining
		// ones valid. intValue() makes this call remove(int), which removes by position rather
		// than by object.
		for (int i = removeList.size() - 1; i >= 0 ; i--) {
			int index = ((Integer)(removeList.get(i))).intValue();
			Log.i("Category", " : " + index);
			cats.remove(index);
		}
		
		// Recursion runs only after this level is pruned, so removed categories are never fetched
		// deeper. The depth is bounded only by how deeply the server nests subcategories.
		for (int i = 0 ; i < cats.size(); i++) {
			ArrayList kids = ((GroupData)cats.get(i)).getSubcategories();
			if (kids != null && kids.size() > 0) {
				Log.d("Subcategories - Products Second step", " " + kids.size());
				for (int c = 0; c < kids.size(); c++) {
					Log.d("Subcategories - Products Second step - Name", " " + ((GroupData)kids.get(c)).getName());
				}
				loadSubcategories(kids);
			}
		}	
	}
	
	
	/**
	 * Removes only the first view that findViewWithTag returns for tag, and does nothing if none
	 * is found.
	 */
	public static void removeViewByTag(String tag) {
		View oldView = flipper.findViewWithTag(tag);
		if (oldView != null) {
			flipper.removeView(oldView);	
		}
	}
	
	/**
	 * The order matters here. Sessions must exist before showDateSelection resets them, and
	 * progressBar and overlayLayout must be bound before any setLoading call.
	 */
	private void initView(String businessName) {
		// Recreated with two parties on each initView call. Because it is static, it is shared
		// with any other instance.
		barrier = new CyclicBarrier(2);
		for (int i = 0; i < sessionCount; i++) {
			sessionReady[i] = true;
		}
		this.businessName = businessName;
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int i = 0; i < sessionCount; i++) {
			sessions[i] = new AppSession(businessName, context, i);
		}
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.reservation_main, null); 
		flipper = (ViewFlipper) view.findViewById(ViewIds.view_flipper);
		progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);
		overlayLayout = (RelativeLayout) view.findViewById(ViewIds.loading_overlay);
		// The overlay gets a touch-consuming listener; setLoading shows the overlay together with
		// the progress bar.
		overlayLayout.setOnTouchListener(new TouchConsumeListener(this));
		this.addView(view);
		showDateSelection();
	}
	
	/**
	 * Prepares and loads the active session's category list. It removes the first category named
	 * like one of the three Arrangementen variants and inserts a fresh Arrangementen entry at
	 * position 0 if none remains. It then fetches all products synchronously through
	 * loadCategories, starts a SyncTask and marks the view loaded.
	 */
	static void loadAllCategories(ReservationView reservationView) {
		int index = reservationView.selectedIndex;
		reservationView.categoryLists[index] = reservationView.sessions[index].getCategories();
		for (int i = 0; i < reservationView.categoryLists[index].size(); i++) {
			GroupData category = (GroupData) reservationView.categoryLists[index].get(i);
			Log.i("Category", "check first: " + category.getName());
			if (category.getName().equalsIgnoreCase("Arrangementen Schiedam")
					|| category.getName().equalsIgnoreCase("Arrangementen Zuidwolde")
					|| category.getName().equalsIgnoreCase("Arrangementen")) {
				// break stops after one removal, so only the first matching variant is dropped and
				// the loop never reads past the shifted index.
				reservationView.categoryLists[index].remove(i);
				break;
			}
		}
		GroupData arrangements = new GroupData();
		// The id is the list size after the removal. For [A, Arrangementen, B], the removal leaves
		// size 2, so the new entry gets id "2" and the list becomes [Arrangementen, A, B].
		arrangements.setId(Integer.toString(reservationView.categoryLists[index].size()));
		arrangements.setName("Arrangementen");
		boolean missing = true;
		for (int i = 0; i < reservationView.categoryLists[index].size(); i++) {
			if (((GroupData) reservationView.categoryLists[index].get(i)).getName().equalsIgnoreCase("Arrangementen")) {
				missing = false;
			}
		}
		if (missing) {
			reservationView.categoryLists[index].add(0, arrangements);
		}
		// loadCategories runs before SyncTask starts and blocks until every category request has
		// finished or failed.
		reservationView.loadCategories();
		CategoriesLoadedHandler handler = new CategoriesLoadedHandler(reservationView);
		new SyncTask(handler, reservationView.sessions[reservationView.selectedIndex]).execute();
		reservationView.loaded = true;
	}
	
	static void showNextView() {
		flipper.showNext();
	}
	
	static void showPreviousView() {
		flipper.showPrevious();
	}
	
	/**
	 * Applies the same product pruning as removeEmptyCategories to the active list. Unlike that
	 * method, the category pass stops at index 1, so position 0, where loadAllCategories may
	 * insert Arrangementen, is never removed, even with no products.
	 */
	private void filterEmptyCategories() {
		for (int i = 0; i < this.categoryLists[this.selectedIndex].size(); i++) {
			ArrayList items = ((GroupData)this.categoryLists[this.selectedIndex].get(i)).getProducts();
			if (items != null) {
				for (int s = items.size() - 1; s >= 0 ; s--) {
					if (((ExtendedItem)items.get(s)).getPriceValue() != null && (((ExtendedItem)items.get(s)).getPriceValue().equals("0.00") || (((!((ExtendedItem)items.get(s)).isVisible()) || (((ExtendedItem)items.get(s)).getPriceValue().equals("00.00"))))))  
						((GroupData)this.categoryLists[this.selectedIndex].get(i)).getProducts().remove(s);
				}
			}
		}
		for (int i = this.categoryLists[this.selectedIndex].size() - 1; i > 0; i--) {
			if (((GroupData)this.categoryLists[this.selectedIndex].get(i)).getProducts() == null || (((GroupData)this.categoryLists[this.selectedIndex].get(i)).getProducts().size() == 0))
				this.categoryLists[this.selectedIndex].remove(i);
		}
	}
	
	/**
	 * Fetches products and subcategories for every top-level category of the active session, using
	 * the same request, parsing and removal rules as loadSubcategories. It then recurses into
	 * subcategories and finally runs filterEmptyCategories.
	 */
	final void loadCategories() {
					String host = sessions[this.selectedIndex].getHost();
					int port = sessions[this.selectedIndex].getPort();
					// categoryRecords is the same list object as categoryLists[selectedIndex], so
					// removing through either one changes both.
					ArrayList categoryRecords = this.categoryLists[this.selectedIndex];
			        ArrayList removeList = new ArrayList();
					for (int i = 0; i < categoryRecords.size(); i++) {	
						final String appCode = sessions[selectedIndex].getDate();
						final String categoryCode = ((GroupData)categoryRecords.get(i)).getId(); 
						String request = AppSession.buildCategoryRequest(categoryCode, appCode);
						try {
							Socket cleintSocket = null;
							cleintSocket = new Socket(host, port);
							cleintSocket.setSoTimeout(30000);
							OutputStream outStream = cleintSocket.getOutputStream();
							BufferedReader inStream = new BufferedReader(new InputStreamReader(cleintSocket.getInputStream(), Charset.forName("ISO-8859-1")));
							outStream.write(request.getBytes());
								    	
							String inString = inStream.readLine();
								  
							while (true) {
								String newInString = inStream.readLine();
							  	if (newInString == null) {
							  		break;
								} else {
									inString = inString + newInString;
								}
							}
							outStream.close();
							inStream.close();
							cleintSocket.close();
								
							String inputString = inString;
							Log.d("PostGetProducts - Task", " " + ((GroupData)categoryRecords.get(i)).getName() + " " + inputString);	    
							if (inputString != null) {
								ArrayList products = AppSession.parseProducts(inputString);
								if (products != null) {
									((GroupData) categoryRecords.get(i))
											.setProducts(products);
								}
								ArrayList cats = AppSession
										.parseSubcategories(inputString);
								if (cats != null) {
									Log.d("TaskCheckNP - There are subcategories", " " + cats.size());
									for (int c = 0; c < cats.size(); c++) {
										Log.d("Subcategories", " " + ((GroupData)cats.get(c)).getName() + " " + ((GroupData)cats.get(c)).getId());
									}
									
									((GroupData)categoryRecords.get(i)).setSubcategories(cats);
								}
							} 
							Log.i("Category", "check: " + ((GroupData)categoryRecords.get(i)).getName());
							if(((GroupData)categoryRecords.get(i)).getProducts() == null || ((GroupData)categoryRecords.get(i)).getProducts().size() == 0) {
								if (!((GroupData)categoryRecords.get(i)).getName().equalsIgnoreCase("Arrangementen")) {
									// 	remove category
									//	have to remove it after
									removeList.add(i);
									Log.i("Category", "removed: " + ((GroupData)categoryRecords.get(i)).getName());
								}
							} else {
								Log.i("Category", "kept: " + ((GroupData)categoryRecords.get(i)).getName());
							}
						}  catch (Exception e) {
							continue;
						}
				    }
					
					// Removes by position from the end, as in loadSubcategories, so queued indices
					// stay valid.
					for (int i = removeList.size() - 1; i >= 0 ; i--) {
						int index = ((Integer)(removeList.get(i))).intValue();
						Log.i("Category", " : " + index);
						this.categoryLists[this.selectedIndex].remove(index);
					}
					
					for (int i = 0 ; i < this.categoryLists[this.selectedIndex].size(); i++) {
						ArrayList kids = ((GroupData)this.categoryLists[this.selectedIndex].get(i)).getSubcategories();
						if (kids != null && kids.size() > 0) {
							Log.d("Subcategories - Products", " " + kids.size());
							loadSubcategories(kids);
						}
					}	
				// Runs after all levels are fetched and prunes only top-level products and
				// categories. Subcategory lists are pruned later by removeEmptyCategories, when
				// showProducts displays them.
				filterEmptyCategories();
			}
		
	/**
	 * Pushes the top-level category list of the active session. Rows are handled by
	 * CategoryClickListener together with the adapter.
	 */
	public final void showAllCategories() {

		Log.d("DevDbg", "here233332");
		LayoutInflater inflater = LayoutInflater.from(context);
		View newView = inflater.inflate(LayoutIds.category_list, null); 
		newView.setTag("allcategories");
		Log.d("servero", "all categories");
		ListView regionList = (ListView) newView.findViewById(ViewIds.item_list);
		regionList.setDivider(context.getResources().getDrawable(DrawableIds.list_divider));
		regionList.setCacheColorHint(0);
		CategoryAdapter listAdapter = new CategoryAdapter(context,
				this.categoryLists[this.selectedIndex]);
		regionList.setAdapter(listAdapter);
		regionList.setOnItemClickListener(new CategoryClickListener(this,
				listAdapter));
		TextView back = (TextView) newView
				.findViewById(ViewIds.back_button);
		back.setOnClickListener(new AllCategoriesClickListener(this));
		flipper.addView(newView);
	}
	
	/**
	 * Builds one name form per guest of session 0, regardless of selectedIndex, and registers the
	 * first and last name fields in personFields in that order. Afterwards it shares the same
	 * guest list with every other session.
	 */
	public final void showPersonForms(LinearLayout parent) {
		if (parent.getChildCount() > 0)
			parent.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);	
		ArrayList guestEntries = this.sessions[0].getGuests();
		
		// The old list is cleared before being replaced, so anything still holding it sees it
		// empty.
		if (this.personFields != null)
			this.personFields.clear();
		this.personFields = new ArrayList();
		if (guestEntries != null) {
			for (int i = 0; i <guestEntries.size(); i++) {
				
				final ContentRecord currentGuest = ((ContentRecord)guestEntries.get(i));
				View newView = inflater.inflate(LayoutIds.person_form,
						null);
				TextView first = (TextView) newView.findViewById(ViewIds.city_field);
				first.setText(currentGuest.getName());
				EditText firstNameField = (EditText) newView.findViewById(ViewIds.first_name_field);
				firstNameField.addTextChangedListener(new InputWatcher(this, currentGuest));
				personFields.add(firstNameField);
				EditText secondNameField = (EditText) newView.findViewById(ViewIds.last_name_field);
				secondNameField.addTextChangedListener(new SearchWatcher(this, currentGuest));
				personFields.add(secondNameField);
				parent.addView(newView);
				}
			}
	
		// Starts at 1 because session 0 owns the list; with sessionCount 1 the loop does nothing.
		for (int i = 1; i <ReservationView.sessionCount; i++) {
			this.sessions[i].setGuests(guestEntries);
		}
	}
	
	/**
	 * Sends the booking request for the active session. When confirm is "0", every validity check
	 * must pass first; otherwise an alert names the venue and loading is switched off. Any other
	 * confirm value sends without checks. The caller then waits up to two seconds for the task.
	 */
	public final void submitRequest(final String confirm) {
		// Fills the progress bar to its current maximum.
		this.progressBar.setProgress(this.progressBar.getMax());
		
		ConfirmResultHandler handler = new ConfirmResultHandler(this, confirm);  
		// The stored session id goes into the request twice: once bare and once prefixed by the
		// session_prefix string.
		String oldSessionId = AppSession.readSessionId(context);
		this.sessions[selectedIndex].prepare(context);
		Log.d("selection", ":::" + this.sessions[selectedIndex].getStatus());	
		AsyncTask task = null;
		if (confirm.equals("0")) {
			boolean valid = true;
			// Stops at the first failed check; a check count of 0 counts as valid.
			for (int i = 0; i < this.sessions[selectedIndex].getCheckCount(); i++) {
				if (!this.sessions[selectedIndex].isValidAt(i)) {
					Log.d("book", "error " + this.sessions[selectedIndex].isValidAt(i));
					valid = false;
					break;
				}
			}
			if (valid) {
				String host = this.sessions[selectedIndex].getHost();
				int port = this.sessions[selectedIndex].getPort();
				String request = AppSession.buildBookRequest(oldSessionId, this.getResources().getString(StringIds.session_prefix) + oldSessionId, confirm);  
				task = new SocketRequestTask(handler, host, port, request).execute();	
			} else {
				// The resource name is built from selectedIndex, so index 0 looks up
				// dimmbizz_app_full_name_0. A missing resource yields id 0, and getString then
				// throws.
				int stringId = context.getResources().getIdentifier("dimmbizz_app_full_name_" + this.selectedIndex, "string", context.getApplicationInfo().packageName);
				String errorHtml = String.format(context.getString(StringIds.booking_unavailable_format), context.getString(stringId));
				Context context = ReservationView.context;
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle("Reserveren");
				alertDialog.setMessage(errorHtml);
				alertDialog.setCancelable(false);
				alertDialog.setOnKeyListener(new BlockKeyListener(this));
				alertDialog.setButton("OK",new DialogDismissListener(this, alertDialog));
				alertDialog.setIcon(DrawableIds.dialog_icon);
				alertDialog.show();
				setLoading(false);
			}
		} else {
			String host = this.sessions[selectedIndex].getHost();
			int port = this.sessions[selectedIndex].getPort();
			String request = AppSession.buildBookRequest(oldSessionId, this.getResources().getString(StringIds.session_prefix) + oldSessionId, confirm);  
			task = new SocketRequestTask(handler, host, port, request).execute();	
		}
				// get blocks the calling thread for at most 2000 ms. A timeout or failure is only
				// printed, and the task itself is not cancelled.
				if (task != null) {
					try {
						task.get(2000,TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (TimeoutException e) {
						e.printStackTrace();
					}
				}
	}
	
	/**
	 * Pushes one level of the category tree, with non-empty subcategories first and then products,
	 * in one list. level is appended to the tag, so level 2 gets "products2" and each nested
	 * screen keeps its own tag.
	 */
	public final void showProducts(final GroupData category, int level) {
		Log.d("DevDbg","inside");
		// A null category steps the flipper back instead of pushing a screen.
		if (category == null) {
			Log.d(">>","einai null");
			flipper.showPrevious();
			removeViewByTag("products");
		} else {
			Log.d("special","spe");
			Log.d("getProducts - level", "level " + level);
			LayoutInflater inflater = LayoutInflater.from(context);
			View newView = inflater.inflate(LayoutIds.product_list, null);
			newView.setTag("products" + level);
			
			TextView categoryDisplay = (TextView) newView.findViewById(ViewIds.header_title);
			categoryDisplay.setText(category.getName());
			ListView regionList = (ListView) newView.findViewById(ViewIds.item_list);
			regionList.setDivider(context.getResources().getDrawable(DrawableIds.list_divider));
			regionList.setCacheColorHint(0);
			ArrayList displayList = new ArrayList();
			
			ArrayList cats = category.getSubcategories();
			if (cats != null && cats.size() > 0) {
				// removeEmptyCategories prunes the category's own subcategory list in place, so
				// the pruning persists for later visits.
				ArrayList kids = removeEmptyCategories(cats);
				Log.d("Subcategories - layout", "should have more subcategories " + kids.size());
				for (int i = 0; i < kids.size(); i++) {
					Log.d("Subcategories - layout", ((GroupData)kids.get(i)).getName() + " " + ((GroupData)kids.get(i)).getId());
					displayList.add(((Headed)kids.get(i)));
				}
			}
			ArrayList items = category.getProducts();
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					displayList.add(((Headed)items.get(i)));
				}
			}
			// When there is nothing to show, no adapter or click listener is set and the empty
			// label is revealed instead.
			if (displayList.size() > 0) {
				ItemAdapter listAdapter = new ItemAdapter(context, displayList);
				regionList.setAdapter(listAdapter);	
				regionList.setOnItemClickListener(new ListItemClickListener(this, displayList, level));
			} else {
				TextView label = (TextView) newView.findViewById(ViewIds.empty_label);
				label.setVisibility(View.VISIBLE);
			}
			TextView back = (TextView) newView.findViewById(ViewIds.back_button);
			back.setOnClickListener(new ProductsClickListener(this, level));
			flipper.addView(newView);
		}
	}
		
	/**
	 * Pushes a product detail screen. The cleaned description is shown as HTML in a WebView, and
	 * the price is split into whole and cents parts.
	 */
	public final void showDescription(final EntryInfo record) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.description, null);
		view.setTag("Description");
		
		TextView back = (TextView) view.findViewById(ViewIds.back_button);
		back.setOnClickListener(new DescriptionClickListener(this));
		
		TextView reserve = (TextView) view.findViewById(ViewIds.confirm_button);
		reserve.setOnClickListener(new RangeClickListener(this, record));
		
		TextView title = (TextView) view.findViewById(ViewIds.header_title);
		title.setText(record.getTitle());

		WebView descriptionTextView = (WebView) view
				.findViewById(ViewIds.description_web);

		// The default HTML comes from resources when the record has no description.
		String tableHtml = context.getResources().getString(StringIds.no_description_html);
		if (record.getDescription() != null) {
			String text = this.sessions[selectedIndex]
					.cleanDescription(record.getDescription());

			// Replaces each bracketed segment that contains no '[' with a space, matching lazily;
			// "a[b]c[/b]" becomes "a c ".
			text = text.replaceAll("\\[[^\\[]*?\\]", " ");
			tableHtml = "<html><head><style type=\"text/css\"> .centeredImage{text-align:center; margin-top:0px; margin-bottom:0px; padding:0px;}</style><body>"
					+ text + "</body></html>";
		}
		descriptionTextView.loadDataWithBaseURL(null, tableHtml,
				"text/html", "utf-8", null);

		TextView decimals = (TextView) view.findViewById(ViewIds.price_whole);
		// Splits the price on a literal dot. "12.505" shows whole "12" and cents "50", with extra
		// digits cut; "12.5" shows cents "5"; "12" leaves the whole label untouched and clears the
		// cents.
		String[] codes = record.getPrice().split("\\.");
		if (codes != null && codes.length > 1) {
			decimals.setText("" + codes[0]);
		}
		TextView cents = (TextView) view.findViewById(ViewIds.price_cents);
		if (codes != null && codes.length >= 2) {
			if (codes[1].length() > 2)
				cents.setText(AppStrings.decimalSeparator + codes[1].substring(0, 2));
			else
				cents.setText(AppStrings.decimalSeparator + codes[1]);
		} else {
			cents.setText("");
		}
		flipper.addView(view);
	}
	
	/**
	 * Builds the option request from the grouped result. With the flag false, each group's first
	 * item gives the guest id, and the last of those items gives one product id shared by every
	 * guest. With the flag true, each group contributes all its product ids and the guest id of
	 * its last item. Item, date, time, departure and collection come from the last record read.
	 */
	public final void showOptions(NestedList result) {	
		int limit = this.sessions[this.selectedIndex].getLimit();
		ArrayList personIds = new ArrayList();
		ArrayList productLists = new ArrayList();
		ArrayList values = new ArrayList();
		ExtraFields record = null;	
		if (result.getFlag() == false) {							
			this.sessions[selectedIndex].setCollectionId("0");
			for (int i = 0; i < result.getGroupCount(); i++) {
				record = result.getGroupItem(i, 0);
				personIds.add(record.getGuestId());
			}	
			values.add(record.getProductId());	
			// The same values list object is added once per group. With 3 groups and last product
			// p, productLists is [[p], [p], [p]].
			for (int i = 0; i < result.getGroupCount(); i++) {
				productLists.add(values);
			}
		} else {
			for (int i = 0; i < result.getGroupCount(); i++) {
				values = new ArrayList();
				for (int k = 0; k < result.getGroup(i).size(); k++) {
					record = result.getGroupItem(i, k);
					values.add(record.getProductId());
				}
				personIds.add(record.getGuestId());
				productLists.add(values);
			}
		}		
		BookHandler handler = new BookHandler(this, limit);
		// Nothing is sent when no record was read.
		if (record != null) {
			String host = this.sessions[this.selectedIndex].getHost();
			int port = this.sessions[this.selectedIndex].getPort();
			String request = AppSession.buildOptionRequest(this.sessions[this.selectedIndex].getBookingCode(),this.sessions[this.selectedIndex].getCustomerCode(), record.getItemId(), record.getDate(), record.getTime(), "0", "0", record.getDepartureDate(), record.getDepartureTime(), record.getCollectionId(), productLists, personIds);
			new SocketRequestTask(handler, host, port, request).execute();
		} else {
			Log.d("DevDbgResvo", "Node is null");
		}
	}
	
	/**
	 * Pushes the confirmation screen for the selected entry, charging its price once per selected
	 * guest and adding that amount to totalPrice.
	 */
	public final void showConfirmation(boolean finalStep) {
		EntryInfo confirmed = this.sessions[this.selectedIndex]
				.getSelectedEntry();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.product_confirmation,
				null);
		view.setTag("ProductConfirmation");

		LinearLayout parent = (LinearLayout) view.findViewById(ViewIds.confirmation_container);

		TextView pricelabel = (TextView) view
				.findViewById(ViewIds.price_label);

		// Only booking type 1 on the final step shows an arrival-to-departure range. Every other
		// case shows the single date text.
		if (this.sessions[selectedIndex].getBookingType() == 1
				&& finalStep == true) {
			pricelabel.setText(this.sessions[selectedIndex].getArrivalDayText()
					+ " tot " + this.sessions[selectedIndex].getDepartureDayText());
		} else {

			pricelabel.setText(this.sessions[selectedIndex].getDateText());
		}
		TextView name = (TextView) view.findViewById(ViewIds.guest_label);
		// Requires at least one selected guest, because an empty id list makes get(-1) throw. The
		// label shows the last selected guest, whom addTimeRows leaves out.
		int numberof = this.sessions[selectedIndex].getGuestIds().size();
		Log.d("ID", "numberof:" + numberof);
		int lastId = ((Integer) this.sessions[selectedIndex].getGuestIds().get(
				numberof - 1)).intValue();
		name.setText(((ContentRecord) this.sessions[selectedIndex]
				.getGuests().get(lastId - 1)).getFirstName());
		Log.d("ID", "lastguestof:" + lastId);
		TextView item = (TextView) view.findViewById(ViewIds.item_label);
		String itemLine = "1x " + confirmed.getTitle() + " €"
				+ confirmed.getPrice();
		// Stored before addTimeRows runs, because that method reads it back for each other guest's
		// row.
		this.sessions[selectedIndex].setPrice(itemLine);

		item.setText(itemLine);
		TextView total = (TextView) view.findViewById(ViewIds.total_price);

		// The price string is multiplied by the guest count: "25.00" with 3 guests gives 75.0,
		// shown as €75.00 with the locale's separator. The pattern requires no integer digit, so
		// 0.5 shows as €.50.
		Double fullPrice = Double.valueOf(confirmed.getPrice().trim())
				* numberof;
		DecimalFormat decimalDisplay = new DecimalFormat("###.00");
		total.setText('€' + decimalDisplay.format(fullPrice));
		totalPrice += fullPrice;
		LinearLayout moreitems = (LinearLayout) view.findViewById(ViewIds.time_rows);
		// Regular entries decide by needsTwoTimes. Arrangements decide by booking type: 1 and 2
		// give arrival and departure rows, 3 gives a single time, and any other type gives no time
		// rows.
		if (!confirmed.isArrangement()) {
			addTimeRows(moreitems, confirmed.needsTwoTimes());
		}else { 
			if (this.sessions[selectedIndex].getBookingType() == 2) {
				addTimeRows(moreitems, true);
			} else if (this.sessions[selectedIndex].getBookingType() == 3) {
				addTimeRows(moreitems, false);
			} else if (this.sessions[selectedIndex].getBookingType() == 1) {
				addTimeRows(moreitems, true);
			} 
		}
				
		TextView back = (TextView) view.findViewById(ViewIds.cancel_button);
		// Both the cancel and back buttons receive fullPrice, the amount just added to totalPrice.
		back.setOnClickListener(new UndoAmountClickListener(this, fullPrice));

		TextView confirm = (TextView) view.findViewById(ViewIds.confirm_button);
		confirm.setOnClickListener(new AddLayoutClickListener(this, parent, finalStep));
		
		TextView cancel = (TextView) view.findViewById(ViewIds.back_button);
		cancel.setOnClickListener(new ProductConfirmClickListener(this, fullPrice));
		
		flipper.addView(view);
	}
	
	/**
	 * Pushes the list of app names on the shared category_list layout, under a tag distinct from
	 * the categories screen.
	 */
	public final void showServers() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View newView = inflater.inflate(LayoutIds.category_list, null);			
		newView.setTag("getServers");
		Log.d("servero", "all categories");
		ListView regionList = (ListView) newView.findViewById(ViewIds.item_list);
		regionList.setDivider(context.getResources().getDrawable(
				DrawableIds.list_divider));
		regionList.setCacheColorHint(0);
		AppNameAdapter listAdapter = new AppNameAdapter(context);
		regionList.setAdapter(listAdapter);
		regionList.setOnItemClickListener(new PositionClickListener(this));
		TextView back = (TextView) newView
				.findViewById(ViewIds.back_button);
		back.setOnClickListener(new ServersClickListener(this));
		flipper.addView(newView);
	}
	
	/**
	 * Pushes a guest picker with one check box per guest of the active session. The confirm button
	 * starts disabled until updateGuestConfirm enables it.
	 */
	public final void showSelectedGuests(String guestTitle) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.selected_guests, null);
		view.setTag("SelectedGuests");

		TextView title = (TextView) view.findViewById(ViewIds.header_title);
		title.setText(guestTitle);

		LinearLayout parent = (LinearLayout) view
				.findViewById(ViewIds.guest_container);

		if (parent.getChildCount() > 0)
			parent.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(context);
		ArrayList guestEntries = this.sessions[selectedIndex]
				.getGuests();

		if (guestChecks != null) {
			guestChecks.clear();
		}

		guestChecks = new ArrayList();
		if (guestEntries != null) {
			for (int i = 0; i < guestEntries.size(); i++) {

				ContentRecord currentGuest = ((ContentRecord) guestEntries
						.get(i));
				View newView = mInflater.inflate(LayoutIds.guest_row,
						null);

				ImageView image = (ImageView) newView
						.findViewById(ViewIds.guest_check_image);

				TextView second = (TextView) newView
						.findViewById(ViewIds.guest_name);

				second.setText(currentGuest.getFirstName() + " "
						+ currentGuest.getLastName());

				CheckBox eventSelected = (CheckBox) newView
						.findViewById(ViewIds.check_box);

				eventSelected.setOnCheckedChangeListener(new VisibilityToggleListener(this, image));

				guestChecks.add(eventSelected);
				parent.addView(newView);
			}
		}

		this.guestConfirmButton = (TextView) view
				.findViewById(ViewIds.confirm_button);
		this.guestConfirmButton.setEnabled(false);
		this.guestConfirmButton.setOnClickListener(new CheckoutClickListener(this));

		TextView guestBackButton = (TextView) view
				.findViewById(ViewIds.back_button);
		guestBackButton.setOnClickListener(new SelectedGuestsClickListener(this));
		flipper.addView(view);
	}
	
	/**
	 * Pushes a single-time picker preselected to the record's default time. reserve starts
	 * disabled until SpinnerEnableListener enables it.
	 */
	public final void showPreferredTime(final EntryInfo record) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.preferred_time,
				null);
		view.setTag("PreferredTime");

		TextView back = (TextView) view.findViewById(ViewIds.back_button);
		back.setOnClickListener(new PreferredTimeClickListener(this));

		TextView title = (TextView) view.findViewById(ViewIds.header_title);
		title.setText(record.getTitle());

		TextView reserve = (TextView) view.findViewById(ViewIds.confirm_button);

		Spinner spinner = (Spinner) view.findViewById(ViewIds.time_spinner);
		String[] timeValues = context.getResources().getStringArray(
				ArrayIds.time_values);
		int selectId = 0;
		// Keeps the last matching index. With no default time or no match, the spinner stays on
		// index 0.
		for (int i = 0; i < timeValues.length; i++) {
			if (record.getDefaultTime() != null && record.getDefaultTime().equals(timeValues[i])) {
				selectId = i;
			}
		}
		spinner.setSelection(selectId);
		spinner.setOnItemSelectedListener(new SpinnerEnableListener(this, spinner, reserve));
		reserve.setEnabled(false);

		reserve.setOnClickListener(new SpinnerConfirmClickListener(this,spinner, record));

		flipper.addView(view);

	}
	
	/**
	 * Pushes the reservation summary built from tableViews and totalPrice. With shouldConfirm set,
	 * the screen is the final confirmation: it gets a different tag and title, confirm stays
	 * disabled until the terms box is ticked, and the bottom bar is visible.
	 */
	public final void showMyReservation(boolean shouldConfirm) {
		this.loading = false;
		LayoutInflater inflater = LayoutInflater.from(context);
		reservationView = inflater.inflate(LayoutIds.my_reservation, null); 
		if (shouldConfirm == false) {
			reservationView.setTag("MijnReservation");
		} else {
			reservationView.setTag("FinalMijnReservation");
		}
		TextView title = (TextView) reservationView.findViewById(ViewIds.header_title);
		if (shouldConfirm == true)
			title.setText("Reservering bevestigen");

		LinearLayout reservationLayout = (LinearLayout) reservationView.findViewById(ViewIds.reservation_container);
		if (reservationLayout.getChildCount() > 0)
			reservationLayout.removeAllViews();
		
		Log.d("tableofviews", "size:" + tableViews.size());
		
		// Each stored view is detached from its old parent first, because a View can have only one
		// parent and addView would otherwise throw.
		for (int i = 0; i < tableViews.size(); i++) {
			LinearLayout view = (LinearLayout)tableViews.get(i);
			ViewGroup vg = (ViewGroup) view.getParent();
			if (vg != null) {
				vg.removeView((View) view);
			}
			LinearLayout.LayoutParams floatingparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			floatingparams.setMargins(3, 15, 5, 0);
			view.setLayoutParams(floatingparams);
			floatingparams.gravity = Gravity.CENTER;
			reservationLayout.addView(view); 
		}
		
		TextView total = (TextView) reservationView.findViewById(ViewIds.total_price);

		DecimalFormat decimalDisplay = new DecimalFormat("###.00");
		total.setText('€' + decimalDisplay.format(totalPrice));

		TextView back = (TextView) reservationView
				.findViewById(ViewIds.cancel_button);
		back.setOnClickListener(new CancelReservationClickListener(this));

		TextView confirm = (TextView) reservationView
				.findViewById(ViewIds.confirm_button);
		if (shouldConfirm == true) {
			confirm.setEnabled(false);
		}
		confirm.setOnClickListener(new NetworkCheckClickListener(this, shouldConfirm));
		LinearLayout bottom = (LinearLayout) reservationView
				.findViewById(ViewIds.bottom_bar);
		TextView rules = (TextView) reservationView
				.findViewById(ViewIds.terms_text);
		
		// Looks up the venue name by selectedIndex, the same way submitRequest does, to fill the
		// terms text.
		int stringId = context.getResources().getIdentifier("dimmbizz_app_full_name_" + this.selectedIndex, "string", context.getApplicationInfo().packageName);
		String termsText = String.format(context.getString(StringIds.terms_format), context.getString(stringId));
		rules.setText(termsText);
		
		if (shouldConfirm == true) {
			ImageView checkbox2 = (ImageView) reservationView.findViewById(ViewIds.terms_check_image);
			// The tick image starts hidden. VisibilityCheckListener receives both the image and
			// the confirm button.
			checkbox2.setVisibility(View.INVISIBLE);
			CheckBox claims = (CheckBox) reservationView.findViewById(ViewIds.check_box);
			claims.setOnCheckedChangeListener(new VisibilityCheckListener(this, checkbox2, confirm));
		}
		TextView contact = (TextView) reservationView
				.findViewById(ViewIds.contact_button);
		contact.setOnTouchListener(new TouchColorListener(this, contact));
		contact.setOnClickListener(new SendClickListener(this));
		TextView backBottom = (TextView) reservationView
				.findViewById(ViewIds.back_button);
		if (shouldConfirm == true)
			backBottom.setText("Terug");
		backBottom.setOnClickListener(new NextStepClickListener(this, shouldConfirm));
		
		if (shouldConfirm == false) {
			bottom.setVisibility(View.GONE);
		} else {
			bottom.setVisibility(View.VISIBLE);
		}
		flipper.addView(reservationView);
		}
	
	/**
	 * Starts the booking: the progress max becomes the session limit plus 2, with progress at 1,
	 * so a limit of 3 gives a max of 5. Booking code "00000" first asks the server for times for
	 * the party size, with both dates set to the session date. Any other code goes straight to
	 * sendBooking.
	 */
	public final void verifyCode() {
		this.progressBar.setMax(this.sessions[this.selectedIndex].getLimit() + 2);
		this.progressBar.setProgress(1);
		ResponseHandler handler = new ResponseHandler(this);
		if (this.sessions[this.selectedIndex].getBookingCode().equals(
				"00000")) {
			String host = this.sessions[this.selectedIndex].getHost();
			int port = this.sessions[this.selectedIndex].getPort();
			
			// The party size is the number of guests in the session, sent as text.
			String guestCount = Integer.toString(this.sessions[this.selectedIndex].getGuests().size());
			String request = AppSession.buildTimeRequest(guestCount, "09:00", "11:00", this.sessions[this.selectedIndex].getDate(), this.sessions[this.selectedIndex].getDate());
			new SocketRequestTask(handler, host, port, request).execute(); 
		} else {
			Log.d("success", "second code: " + this.sessions[this.selectedIndex].getBookingCode());
			sendBooking();
		}
	}
	
	/**
	 * Pushes the arrival and departure time screen for record, with a modal notice on top of it.
	 */
	public final void showArriveDepartureTime(EntryInfo record) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.arrive_departure_time, null);
		view.setTag("ArriveDepartureTime");

		TextView back = (TextView) view.findViewById(ViewIds.back_button);
		back.setOnClickListener(new TimeBackClickListener(this));

		TextView title = (TextView) view.findViewById(ViewIds.header_title);
		title.setText(record.getTitle());

		TextView reserve = (TextView) view.findViewById(ViewIds.confirm_button);

		Spinner spinner = (Spinner) view.findViewById(ViewIds.time_spinner);
		Spinner spinner2 = (Spinner) view.findViewById(ViewIds.departure_spinner);
		
		Log.d("data resvo", this.businessName);
		
		
		// For this one business name, the departure default depends on the weekday of the session
		// date. Sunday picks the third-from-last entry and any other day the last; with 10 entries
		// that is index 7 or 9.
		if (businessName.equals("Sauna Beauty")) {
    		final String currentDate = sessions[selectedIndex].getDate();
    		
    		
			// Expects the date as year-month-day with '-' separators. The month is reduced by 1
			// because Calendar months start at 0.
			String[] dataParts = currentDate.split("-");
    		
    		Calendar calendar = Calendar.getInstance();
    		calendar.set(Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1]) - 1, Integer.parseInt(dataParts[2]));
    		Log.d("data resvo", Integer.parseInt(dataParts[0]) + " " + Integer.parseInt(dataParts[1]) + " " + Integer.parseInt(dataParts[2]));
    		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			Log.d("data resvo", "Day of the week " + dayOfWeek);


			int value = 1;
			if (dayOfWeek == Calendar.SUNDAY) {
				value = 3;
			}
			
			spinner2.setSelection(spinner2.getCount() - value);
		} else {
			spinner2.setSelection(spinner2.getCount() - 1);
		}
		
		String[] timeValues = context.getResources().getStringArray(
				ArrayIds.time_values);
		int selectId = 0;
		for (int i = 0; i < timeValues.length; i++) {
			if (record.getDefaultTime() != null && record.getDefaultTime().equals(timeValues[i])) {
				selectId = i;
			}
		}
		spinner.setSelection(selectId);
		spinner.setOnItemSelectedListener(new PairSpinnerEnableListener(this,
				spinner, spinner2, reserve));
		spinner2.setOnItemSelectedListener(new PairSpinnerEnableListener(this,
				spinner, spinner2, reserve));
		reserve.setEnabled(false);

		reserve.setOnClickListener(new ArriveDepartureTimeConfirmClickListener(this, spinner,spinner2, record));
		flipper.addView(view);
		
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Let op!");
		alertDialog.setMessage("Deze tijden houden wij slechts aan voor het inplannen van eventuele behandelingen");
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new BlockKeyListener(this));
		alertDialog.setButton("Doorgaan", new DialogDismissListener(this, alertDialog));
		alertDialog.setIcon(DrawableIds.dialog_icon);
		alertDialog.show();
	}
	
	/**
	 * Shows or hides the progress bar and the touch-consuming overlay together.
	 */
	public final void setLoading(boolean loading) {
		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
			overlayLayout.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			overlayLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends the customer details with the current booking code, and CustomerIdHandler receives the
	 * reply. getUserDetails must return a non-null record here.
	 */
	public final void sendBooking() {
		CustomerIdHandler handler = new CustomerIdHandler(this);
		final TranslationRecord details = this.sessions[this.selectedIndex].getUserDetails();

		String host = this.sessions[this.selectedIndex].getHost();
		int port = this.sessions[this.selectedIndex].getPort();
		String request = AppSession.buildCustomerRequest(this.sessions[this.selectedIndex].getBookingCode(), details.getFirstName(), details.getLastName(), details.getGender(), details.getAddress(), details.getCity(), details.getComments(), details.getPostalCode(), details.getCountry(), details.getEmail(), details.getPhone());
		new SocketRequestTask(handler, host, port, request).execute();
	}
	
	public final void showEmailVerification() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.email_verification, null);
		view.setTag("EmailVerification");
		TextView send = (TextView) view.findViewById(ViewIds.send_button);
		send.setOnClickListener(new ResetClickListener(this));
		flipper.addView(view);
	}
	
	/**
	 * Collects the 1-based positions of ticked guest boxes; ticks on the second and third of three
	 * give [2, 3]. It stores them in the session and enables confirm. With none ticked, the button
	 * is disabled and the session's previous selection is left as it was.
	 */
	public final void updateGuestConfirm() {
		ArrayList chosenOnes = new ArrayList();
		Boolean selected = false;
		if (this.guestConfirmButton != null && this.sessions[this.selectedIndex] != null) {
			if (this.guestChecks != null) {
				int counter = 1;
				for (Iterator iter = this.guestChecks.iterator(); iter.hasNext();) {
					CheckBox element = (CheckBox) iter.next();
					if (element.isChecked() == true) {
						selected = true;
						chosenOnes.add(Integer.valueOf(counter));
						Log.d("ID", "Id of selected guest: " + counter);
					}
					counter++;
				}
			}

			if (this.guestChecks != null && selected == true) {
				this.sessions[this.selectedIndex].selectGuests(chosenOnes);
				this.guestConfirmButton.setEnabled(true);
			} else {
				this.guestConfirmButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * The selected entry must be an Entry, or the cast throws. Its collection id and products are
	 * copied into the session before the list is shown.
	 */
	public final void showCollectionList() {
		EntryInfo current = this.sessions[this.selectedIndex].getSelectedEntry();
		Entry entry = (Entry)current;
		this.sessions[selectedIndex].setCollectionId(entry.getCollectionId());
		this.sessions[selectedIndex].setCollectionProducts(entry.getProducts());
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.collection_list, null);
		view.setTag("CollectionList");

		TextView back = (TextView) view.findViewById(ViewIds.back_button);
		back.setOnClickListener(new CollectionListClickListener(this));
		
		TextView confirm = (TextView) view.findViewById(ViewIds.confirm_button);
		confirm.setOnClickListener(new RetryClickListener(this));
		
		TextView title = (TextView) view.findViewById(ViewIds.header_title);
		title.setText(this.sessions[selectedIndex].getSelectedEntry().getTitle());

		ListView collectionsList = (ListView) view.findViewById(ViewIds.collection_items);
		CollectionAdapter listAdapter = new CollectionAdapter(context,
				this.sessions[selectedIndex].collections);
		collectionsList.setDivider(null);
		collectionsList.setDividerHeight(0);
		collectionsList.setAdapter(listAdapter);
		collectionsList
				.setOnItemClickListener(new CollectionItemClickListener(this,
						listAdapter));
		flipper.addView(view);
	}
	
	/**
	 * Pushes the contact form, prefilled from saved details when a first name was stored. A saved
	 * gender of "2" checks female, and any other value checks male.
	 */
	public final void showUserDetails() {
		LayoutInflater inflaterOfUserDetails = LayoutInflater.from(context);
		View view = inflaterOfUserDetails.inflate(LayoutIds.user_details, null);
		view.setTag("UserDetails");
		EditText name = (EditText) view.findViewById(ViewIds.first_name_field);
		EditText surname = (EditText) view.findViewById(ViewIds.last_name_field);
		EditText mail = (EditText) view.findViewById(ViewIds.email_field);
		EditText phone = (EditText) view.findViewById(ViewIds.phone_field);
		EditText address = (EditText) view.findViewById(ViewIds.address_field);
		EditText city = (EditText) view.findViewById(ViewIds.city_field);
		EditText comments = (EditText) view.findViewById(ViewIds.comments_field);
		EditText postalCode = (EditText) view.findViewById(ViewIds.postal_code_field);
		EditText country = (EditText) view.findViewById(ViewIds.country_field);

		RadioButton radioMale = (RadioButton) view.findViewById(ViewIds.radio_male);
		RadioButton radioFemale = (RadioButton) view.findViewById(ViewIds.radio_female);

		// load entered data
		this.sessions[this.selectedIndex].loadUserDetails(context);
		// The prefill is skipped when there are no details or the stored first name is empty.
		if (this.sessions[this.selectedIndex].getUserDetails() != null && !this.sessions[this.selectedIndex].getUserDetails().getFirstName().equals("")) {
			name.setText(this.sessions[this.selectedIndex].getUserDetails().getFirstName());
			surname.setText(this.sessions[this.selectedIndex].getUserDetails().getLastName());
			mail.setText(this.sessions[this.selectedIndex].getUserDetails().getEmail());
			phone.setText(this.sessions[this.selectedIndex].getUserDetails().getPhone());
			address.setText(this.sessions[this.selectedIndex].getUserDetails().getAddress());
			comments.setText(this.sessions[this.selectedIndex].getUserDetails().getComments());
			city.setText(this.sessions[this.selectedIndex].getUserDetails().getCity());
			postalCode.setText(this.sessions[this.selectedIndex].getUserDetails().getPostalCode());
			country.setText(this.sessions[this.selectedIndex].getUserDetails().getCountry());
			if (this.sessions[this.selectedIndex].getUserDetails().getGender().equals("2")) {
				radioFemale.setChecked(true);
			} else {			
				radioMale.setChecked(true);
			}
		}

		// genderCode follows the radio state right after the prefill. It is "1" only when male is
		// checked, and "2" otherwise, including when neither radio is checked.
		if (radioMale.isChecked()) {
			genderCode = "1";
		} else {
			genderCode = "2";
		}
		radioMale.setOnClickListener(new PaymentOneClickListener(this));
		radioFemale.setOnClickListener(new PaymentTwoClickListener(this));
		TextView backAddressButton = (TextView) view.findViewById(ViewIds.back_button);
		backAddressButton.setOnClickListener(new UserDetailsClickListener(this));
		TextView continueButton = (TextView) view.findViewById(ViewIds.confirm_button);							
		continueButton.setOnClickListener(new SubmitFormClickListener(this,mail, name, surname, phone,
				address, city, postalCode, country, comments, continueButton));
		flipper.addView(view);		
	}
	
	/**
	 * Starts a new booking from the beginning. It zeroes totalPrice, resets every session, starts
	 * a fresh tableViews list and pushes the screen for date, party size and guest names.
	 */
	public final void showDateSelection() {
		totalPrice = 0.0;
		loading = true;
		for (int i = 0; i <sessionCount; i++) {
			this.sessions[i].reset();
		}
		this.tableViews = new ArrayList();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.date_selection, null);
		Spinner layoutSpinner = (Spinner) view.findViewById(ViewIds.option_spinner);
		LinearLayout personLayout = (LinearLayout) view.findViewById(ViewIds.person_container);
		showPersonForms(personLayout);
		
		// Progress is set before the max, so it is clamped against whatever max the bar had at
		// that moment.
		progressBar.setProgress(100);
		progressBar.setMax(1500);
		StyledArrayAdapter adapter = new StyledArrayAdapter(this,
				context,
				LayoutIds.spinner_item,
				context.getResources().getStringArray(ArrayIds.spinner_options));

		layoutSpinner.setAdapter(adapter);
        // The spinner starts at position 1 and each session at party size 2.
        // LayoutSelectedListener handles later selections.
        layoutSpinner.setSelection(1);
		
		for (int i = 0; i < sessionCount; i++) {	
			this.sessions[i].setInitialPartySize(2);
		}
		layoutSpinner.setOnItemSelectedListener(new LayoutSelectedListener(this, personLayout));
		TextView dateField = (TextView) view.findViewById(ViewIds.date_field);										
		dateField.setOnClickListener(new DatePickerOpener(this, dateField));
		this.nextButton = (TextView) view.findViewById(ViewIds.next_button);
		// Disabled until updateNextButton finds a date and every name field filled.
		this.nextButton.setEnabled(false);
		this.nextButton.setOnClickListener(new ConnectivityClickListener(this));
		flipper.addView(view);
	}
	
	/**
	 * Enables next only when personFields exists, the active session has a date and every name
	 * field is non-empty. matches("") is true only for the empty string, so a field holding only
	 * spaces counts as filled.
	 */
	public final void updateNextButton() {
		if (this.nextButton != null && this.sessions[this.selectedIndex] != null) {	
			if (this.personFields != null) {
				this.formValid = true;
				for (Iterator iter = this.personFields.iterator(); iter.hasNext();) {
					EditText element = (EditText) iter.next();
					if (element.getText() == null
							|| element.getText().toString().matches(""))
						this.formValid = false;
				}
			}
			if (this.personFields != null
					&& this.sessions[this.selectedIndex].getDate() != null
					&& this.formValid == true) {
				this.nextButton.setEnabled(true);
			} else {
				this.nextButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Pushes the arrangements list from the session. When loadArrangements returns null, the list
	 * gets no adapter and stays empty.
	 */
	public final void showArrangements() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View categoryList = inflater.inflate(LayoutIds.product_list, null);
		categoryList.setTag("collections");
		TextView labelOfList = (TextView) categoryList.findViewById(ViewIds.header_title);
		labelOfList.setText("Arrangementen");
		ListView regionList = (ListView) categoryList.findViewById(ViewIds.item_list);
		regionList.setDivider(context.getResources().getDrawable(DrawableIds.list_divider));
		regionList.setCacheColorHint(0);
		ArrayList testList = this.sessions[this.selectedIndex].loadArrangements();
		if (testList != null) {
			ArrangementAdapter adapter = new ArrangementAdapter(context, testList);
			regionList.setAdapter(adapter);
			regionList.setOnItemClickListener(new ProductItemClickListener(this,testList));
		}
		TextView backArrangementsButton = (TextView) categoryList.findViewById(ViewIds.back_button);
		backArrangementsButton.setOnClickListener(new CollectionsClickListener(this));
		flipper.addView(categoryList);
	}

	/**
	 * Overrides the LinearLayout version to clear only the shared flipper's screens. The inflated
	 * main layout, progress bar and overlay stay attached.
	 */
	@Override
	public final void removeAllViews() {
		if (flipper != null) {
			flipper.removeAllViews();	
		}
	}
}
