/*
 * Shows a deal as a ViewFlipper of screens: an overview with the deal image and buttons, a details
 * screen, and a form for card data. Almost all state is static, so each constructor call
 * overwrites the shared views, context, preferences and URLs of any earlier instance. The listener
 * classes call static helpers that act on the latest instance. The constructor starts a deal fetch
 * and an image load, and both report to ResultHandler. refreshDeal decides from the dates whether
 * the deal is active, starts a countdown and picks the matching image. setLoading shows a progress
 * bar and a touch-eating overlay around network steps.
 */
package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.CardStorage;
import nl.obbetix.base.ImageLoader;
import nl.obbetix.base.IntentHelper;
import nl.obbetix.base.controls.CountdownDisplay;
import nl.obbetix.base.controls.LinkHelper;
import nl.obbetix.custom.card.CardView;
import nl.obbetix.custom.card.service.CardAccount;
import nl.obbetix.custom.card.service.CardEntry;
import nl.obbetix.custom.card.service.CardRequestTask;
import nl.obbetix.custom.card.service.CardVoucherRequest;
import nl.obbetix.custom.deal.fetch.DealFetchTask;
import nl.obbetix.custom.deal.fetch.ImageLoadTask;
import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;

public final class DealView extends LinearLayout {

	private static View firstScreen;
	static ViewFlipper flipper;
	/**
	 * Set by showDetailsScreen once the details screen exists, so ActionClickListener builds it
	 * only once. The constructor resets it to false.
	 */
	static Boolean detailsLoaded = false;
	/**
	 * Set by showFormScreen after the form screen is appended; the constructor resets it.
	 */
	static Boolean formShown = false;
	static LayoutInflater inflater;
	static String attachmentPath;
	static Button submitButton;
	private static Integer dealType;
	private static Boolean dealActive;
	private static CountdownDisplay countdown;
	public static Context context;
	private static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	static Deal currentDeal;
	static TextView titleView;
	static TextView bodyView;
	static TextView termsView;
	static TextView linkView;
	static TextView labelView;
	static ProgressBar progressBar;
	static TextView firstNameView;
	static TextView middleNameView;
	static TextView lastNameView;
	static TextView emailView;
	static TextView companyView;
	/**
	 * Loaded from stored JSON in the constructor and replaced by validateForm with the form
	 * values. submitCard sends it, and saveDeal takes its customer code.
	 */
	static CardAccount cardModel = new CardAccount();
	static ImageView dealImage;
	/**
	 * Stays 0 until the first active refreshImage, which sets it to 1 so that the cached copy of
	 * the deal image is written only once.
	 */
	static int imageState;
	static String baseUrl;
	private static RelativeLayout blocker;
	static String appId;
	static String appName;
	private static ImageButton detailsButton;
	private static ImageButton shareButton;
	private static LinearLayout buttonsLayout;
	private String storageKey;
	/**
	 * Path returned by ImageLoader.saveBitmapToFile for the cached copy of the active deal image.
	 */
	public static String imagePath;
	static String apiPath;
	private static String urlSuffix;
	/**
	 * Read by Deal.setTerms; the value 1 replaces the server terms with a fixed acceptance text.
	 */
	public static int mode = 0;
	
	/**
	 * activeDeal seeds dealActive until refreshDeal recomputes it from the deal dates.
	 */
	public DealView(Context context, int type, String baseUrl,
			String urlSuffix, String apiPath, String appId, String appName,
			String storageKey, Boolean activeDeal) {

		super(context);

		dealType = type;

		DealView.context = context;
		dealActive = activeDeal;

		// Store the base url and its suffix, the image is reloaded with them later on.

		DealView.baseUrl = baseUrl;
		DealView.urlSuffix = urlSuffix;
		
		DealView.apiPath = apiPath;
		
		DealView.appId = appId;
		DealView.appName = appName;
		this.storageKey = storageKey;

		LayoutParams params;

		// The inflater is kept static because showDetailsScreen and showFormScreen inflate their
		// screens later with it.
		DealView.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		detailsLoaded = false;
		formShown = false;

		View view = DealView.inflater.inflate(LayoutIds.dealContainer, null);

		progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);

		blocker = (RelativeLayout) view.findViewById(ViewIds.loadingOverlay);

		// The overlay swallows touches while visible, so nothing under it can be tapped during
		// loading.
		blocker.setOnTouchListener(new DealTouchListener(this));

		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		this.setLayoutParams(params);
		this.setGravity(Gravity.CENTER);
		this.addView(view);

		DealView.flipper = (ViewFlipper) view.findViewById(ViewIds.viewFlipper);
		DealView.flipper.setInAnimation(AnimationUtils.loadAnimation(
				view.getContext(), android.R.anim.fade_in));
		DealView.flipper.setOutAnimation(AnimationUtils.loadAnimation(
				view.getContext(), android.R.anim.fade_out));

		// progressBar and blocker are assigned just above, which setLoading needs.
		DealView.setLoading(true);

		// The fetch URL is apiPath, then AppStrings.dealPath, then appId, and the result goes to a
		// new ResultHandler.
		if (context != null) {
			String fetchUrl = apiPath.concat(AppStrings.dealPath.concat(DealView.appId));
			DealFetchTask fetchTask = new DealFetchTask(context,
					new ResultHandler(), fetchUrl);
			fetchTask.execute();
		}

		// Saved deals are stored as booleans keyed by deal id in the private "card_unit"
		// preferences, which isDealSaved reads.
		DealView.prefs = context.getSharedPreferences("card_unit", Context.MODE_PRIVATE);
		DealView.prefsEditor = prefs.edit();

		// A stored card that fails to parse is only logged, and cardModel keeps its earlier
		// values.
		try {
			cardModel.fromJson(CardStorage.loadJsonObject(context, "validCardModel",
					"validCardModel"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		View currentView = inflater.inflate(LayoutIds.dealOverview, null);

		DealView.firstScreen = currentView;
		DealView.buttonsLayout = (LinearLayout) firstScreen.findViewById(ViewIds.buttonBar);
		DealView.dealImage = (ImageView) currentView.findViewById(ViewIds.dealImage);

		DealView.detailsButton = (ImageButton) currentView.findViewById(ViewIds.detailsButton);

		detailsButton.setOnClickListener(new ActionClickListener(this));

		DealView.shareButton = (ImageButton) currentView.findViewById(ViewIds.shareButton);

		// Starts with the inactive image, the same baseUrl plus urlSuffix URL that
		// refreshImage(false) loads.
		fetchFromUrl(baseUrl.concat(urlSuffix));

		// The buttons stay hidden until refreshImage(true) shows them for an active deal.
		DealView.buttonsLayout.setVisibility(View.GONE);
		DealView.detailsButton.setVisibility(View.GONE);
		DealView.shareButton.setVisibility(View.GONE);
		
		DealView.shareButton.setOnClickListener(new DealShareClickListener(this));
		
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		this.setLayoutParams(params);
		this.setGravity(Gravity.CENTER);

		// Clears the overlay that was set at the start and again by fetchFromUrl above.
		DealView.setLoading(false);

		// The overview is the flipper's first child. The details and form screens are appended
		// after it, so showNext and showPrevious move through them in that order.
		DealView.flipper.setTag("screen1");
		DealView.flipper.addView(currentView);

	}

	/**
	 * Posts cardModel to apiPath plus cardInsertPath, with "?app=" and the model's app name
	 * appended. validateForm must run first, since it fills cardModel from the form fields. The
	 * overlay stays on until the result handler clears it.
	 */
	static void submitCard() {

		DealView.setLoading(true);

		String insertUrl = DealView.apiPath.concat(AppStrings.cardInsertPath);

		CardRequestTask cardRequest = new CardRequestTask(DealView.context,new ResultHandler(),insertUrl.concat("?app=".concat(DealView.cardModel.getAppName())),DealView.cardModel);
		cardRequest.execute();
	}

	/**
	 * Requires the details views and submitButton from showDetailsScreen. A non-empty price gets a
	 * leading newline and space; a null or empty price shows as "".
	 */
	static void populateDeal() {

		// Repeats the assignments from showDetailsScreen, so calling this again refreshes the
		// existing views for the current deal without rebuilding them.
		linkView.setOnClickListener(LinkHelper.createDialogListener(DealView.context,currentDeal.getDetail()));
		titleView.setText(currentDeal.getProductName());
		
		// Requires the details views and submitButton from showDetailsScreen. A non-empty price
		// gets a leading newline and space; a null or empty price shows as "".
		String label = currentDeal.getPrice()!=null && !currentDeal.getPrice().equals("") ? "\n ".concat(currentDeal.getPrice()):"";
		labelView.setText(label);
		
		bodyView.setText(Html.fromHtml(currentDeal.getDescription()));
		termsView.setText(Html.fromHtml(currentDeal.getTerms()));
		
		Log.d("DealDebug", "text bla:" + Html.fromHtml(currentDeal.getTerms()));
		
		DealView.submitButton.setEnabled(true);
	}

	public static Deal getCurrentDeal() {

		return currentDeal;
	}

	// Shows which state a form field is in (100 means complete).
	static void setFieldBackground(TextView view, int state) {

		if (state == 100) {
			view.setBackgroundResource(DrawableIds.fieldComplete);
		} else {
			view.setBackgroundResource(DrawableIds.fieldDefault);
		}
	}

	public static void setCurrentDeal(Deal deal) {

		DealView.currentDeal = deal;
	}

	// Offers the current deal by e-mail, with the saved attachment when storage is mounted.
	static void shareDeal(DealView dealView) {

		// Any exception while building the mail or starting the chooser is only printed, so the
		// user sees nothing.
		try {
			// Formats the end date as an English day name, then day-month-year, then 24-hour time.
			SimpleDateFormat format = new SimpleDateFormat("EE dd-MM-yyyy HH:mm", Locale.ENGLISH);
			String label = !currentDeal.getPrice().equals("") ? currentDeal.getPrice() : "";
			// Capitalizes the first letter of the period name, so a raw "week" becomes "Week". An
			// empty period name throws here, and the catch below only logs it.
			String period = currentDeal.getPeriodName().substring(0, 1).toUpperCase(Locale.ENGLISH)
					+ currentDeal.getPeriodName().substring(1);
			// Builds an icon link through a proxy from the app id and a share text, each
			// URL-encoded. It becomes the last argument to mailBodyFormat.
			String iconUrl = "http://media.example/proxy.php?img="
					.concat(URLEncoder.encode(String.format("http://media.example/cms/applications/%s/Icon.png",
							context.getString(StringIds.appId))))
					.concat("&text=" + URLEncoder.encode(String.format(AppStrings.shareTextFormat,
							dealView.getResources().getString(StringIds.appName))))
					.concat("&app=" + dealView.getResources().getString(StringIds.appId));
			// The subject is appName, the separator, the period, ": ", the product name, a space
			// and the price; an empty price leaves a trailing space.
			String subject = appName.concat(AppStrings.mailSubjectSeparator).concat(period).concat(": ")
					.concat(currentDeal.getProductName()).concat(" ").concat(label);
			String body = String.format(AppStrings.mailBodyFormat, appName, period, currentDeal.getProductName(),
					currentDeal.getPrice(), currentDeal.getDescription(), format.format(currentDeal.getEndDate()), iconUrl);
			// attachmentPath stays null until a deal image has been saved; then there is nothing to
			// attach.
			Uri attachment = attachmentPath == null ? null : Uri.fromFile(new File(attachmentPath));
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/html");
			// The recipient list holds one empty address, so the user picks the recipient in the
			// mail app.
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT,
					Html.fromHtml("<html><head><title></title><body>".concat(body.concat("</body></html>"))));
			// The file is only attached while external storage is mounted; otherwise, or
			// without a saved image, the mail goes without it.
			if (attachment != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				intent.putExtra(Intent.EXTRA_STREAM, attachment);
			}
			context.startActivity(IntentHelper.createChooser(context, intent, "Send via email", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs progressBar and blocker from the constructor, so it throws NullPointerException if
	 * called before a DealView exists.
	 */
	public static void setLoading(boolean loading) {

		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
			blocker.setVisibility(View.VISIBLE);

		} else {

			progressBar.setVisibility(View.GONE);
			blocker.setVisibility(View.GONE);

		}
	}

	/**
	 * Appends the form after the existing screens but does not flip to it. It records the form's
	 * fields in static references so validateForm can read them. The progress bar runs
	 * indeterminate only while this builds.
	 */
	public static void showFormScreen() {

		try {
			DealView.progressBar.setIndeterminate(true);
			DealView.setLoading(true);

			View currentView = DealView.inflater.inflate(LayoutIds.dealForm, null);
			((TextView) currentView.findViewById(ViewIds.firstNameLabel)).setText(AppStrings.formFirstName);
			((TextView) currentView.findViewById(ViewIds.middleNameLabel)).setText(AppStrings.formMiddleName);
			((TextView) currentView.findViewById(ViewIds.lastNameLabel)).setText(AppStrings.formLastName);
			((TextView) currentView.findViewById(ViewIds.emailLabel)).setText(AppStrings.formEmail);
			((TextView) currentView.findViewById(ViewIds.companyLabel)).setText(AppStrings.formCompany);

			((Button) currentView.findViewById(ViewIds.formBackButton)).setText(AppStrings.back);
			((Button) currentView.findViewById(ViewIds.formSubmitButton)).setText(AppStrings.send);

			DealView.firstNameView = (TextView) currentView.findViewById(ViewIds.firstNameInput);
			DealView.middleNameView = (TextView) currentView.findViewById(ViewIds.middleNameInput);
			DealView.lastNameView = (TextView) currentView.findViewById(ViewIds.lastNameInput);
			DealView.emailView = (TextView) currentView.findViewById(ViewIds.emailInput);
			DealView.companyView = (TextView) currentView.findViewById(ViewIds.companyInput);

			Button button = (Button) currentView.findViewById(ViewIds.formSubmitButton);

			// The four name and e-mail fields share one watcher, and the company field has its
			// own. Both are given the submit button.
			FormTextWatcher formTextWatcher = new FormTextWatcher(button);
			SingleFieldTextWatcher singleFieldTextWatcher = new SingleFieldTextWatcher(
					button);

			((Button) currentView.findViewById(ViewIds.formBackButton)).setOnClickListener(new ReloadClickListener());
			DealView.firstNameView.addTextChangedListener(formTextWatcher);
			DealView.middleNameView.addTextChangedListener(formTextWatcher);
			DealView.lastNameView.addTextChangedListener(formTextWatcher);
			DealView.emailView.addTextChangedListener(formTextWatcher);
			DealView.companyView.addTextChangedListener(singleFieldTextWatcher);
			button.setOnClickListener(new SubmitClickListener());

			DealView.flipper.setTag("screen3");
			DealView.flipper.addView(currentView);
			formShown = true;
			DealView.progressBar.setIndeterminate(false);
			DealView.setLoading(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Inactive deals load baseUrl + urlSuffix; active deals load baseUrl + priceImagePath + image.
	 */
	static void refreshImage(Boolean isActive) {

		if (!isActive) {

			fetchFromUrl(baseUrl.concat(urlSuffix));

		} 
		else
		{

			if (imageState == 0) {

				// Only the first active refresh stores a local copy of the deal image.
				imageState = 1;

				// The image is requested twice: by the load task for display, and directly below
				// for the cached copy.
				fetchFromUrl(baseUrl.concat(AppStrings.priceImagePath.concat(currentDeal.getImage())));
				
				// The copy goes to a fixed file name in the app cache directory.
				File localImage = new File(context.getCacheDir().getAbsolutePath(), "xxx.png");
	          
	            Bitmap bitmap = null;
	            try {
	            	// Blocks until the image is read. On failure it logs, and bitmap stays null
	            	// when passed to save.
	            	InputStream in = new URL(baseUrl.concat(AppStrings.priceImagePath.concat(currentDeal.getImage())))
	                            .openConnection()
	                            .getInputStream();
	            	bitmap = BitmapFactory.decodeStream(in);
	            	in.close();
	            } catch (Exception e) {
	                Log.e("DealDebug",e.toString());
	            }
	          
	            imagePath = ImageLoader.saveBitmapToFile(bitmap,localImage);

			} 
			else
			{

				fetchFromUrl(baseUrl.concat(AppStrings.priceImagePath.concat(currentDeal.getImage())));

			}
		}

		// Enables the dealImage to fill the "background" (cell).
		dealImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The buttons and their bar show only for an active deal, and are hidden otherwise.
		buttonsLayout.setVisibility(isActive ? View.VISIBLE : View.GONE);
		detailsButton.setVisibility(isActive ? View.VISIBLE : View.GONE);
		shareButton.setVisibility(isActive ? View.VISIBLE : View.GONE);
	}

	/**
	 * Turns the overlay on and starts an image load whose result goes to a new ResultHandler; the
	 * overlay is not cleared here.
	 */
	private static void fetchFromUrl(String url) {

		DealView.setLoading(true);
		ImageLoadTask imageTask = new ImageLoadTask(new ResultHandler());
		imageTask.execute(url);
	}

	public static void refreshDeal() {

		Date now = new Date();

		// A deal is active only when it lies strictly after its start and strictly before its end.
		// At exactly either instant, or with a missing deal or date, it counts as inactive.
		if (currentDeal != null && currentDeal.getStartDate() != null
				&& currentDeal.getEndDate() != null
				&& currentDeal.getStartDate().compareTo(now) < 0
				&& currentDeal.getEndDate().compareTo(now) > 0) {

			dealActive = true;

			// Initialize a new countdown instance and attach a new timer callback method.
			
			Calendar endDate = Calendar.getInstance();
			endDate.setTime(currentDeal.getEndDate());

			// Each active refresh creates a new countdown on the overview screen. When it
			// finishes, CountdownFinishedListener switches back to the inactive image.
			countdown = new CountdownDisplay(firstScreen, endDate);
			countdown.setListener(new CountdownFinishedListener());

		} else {

			dealActive = false;

			// Only the countdown held in the field is cancelled, that is, the most recently
			// created one.
			if (countdown != null) {

				countdown.getTimer().cancel();

			}
		}

		dealImage.setScaleType(ImageView.ScaleType.FIT_XY);

		refreshImage(dealActive);
		
		// Called so that the details button background matches the saved state; the returned value
		// is not used.
		isDealSaved();

	}
	
	/**
	 * Returns the boolean stored under the deal id, or false if none is stored or there is no
	 * current deal. It also sets the details button to the active or disabled drawable. The
	 * drawables are looked up by name with the theme suffix, and getIdentifier gives 0 for an
	 * unknown name. Needs prefs from the constructor.
	 */
	public static Boolean isDealSaved()
	{
		Boolean saved = false;
		
		if (currentDeal!= null)
		{
			saved = prefs.getBoolean(currentDeal.getId(), false);
			
			int buttonActive = context.getResources().getIdentifier("deal_selector_doen_" + AppStrings.themeSuffix, "drawable", context.getApplicationInfo().packageName);
			int buttonNotActive = context.getResources().getIdentifier("deal_doen_disable_btn_" + AppStrings.themeSuffix, "drawable", context.getApplicationInfo().packageName);
						
			if (!saved)
			{
				DealView.detailsButton.setBackgroundResource(buttonActive);
			}
			else
			{
				DealView.detailsButton.setBackgroundResource(buttonNotActive);
			}
			
		}
		else
			saved = false;
		
		return saved;
	}

	public static Integer getDealType() {

		return dealType;
	}

	/**
	 * Posts a one-entry list for the current deal, with amount "1", appId as the app name and the
	 * stored customer code, to apiPath plus cardDealPath. The "?app=" query is taken from that
	 * entry, so it carries appId. The overlay stays on for the result handler.
	 */
	static void saveDeal() {

		DealView.setLoading(true);

		String saveUrl = DealView.apiPath.concat(AppStrings.cardDealPath);
		ArrayList list = new ArrayList<>();
		CardEntry cardDeal = new CardEntry();
		cardDeal.setDealId(currentDeal.getId());
		cardDeal.setAppName(appId);
		cardDeal.setAmount("1");
		cardDeal.setCustomerCode(cardModel.getCustomerCode());
		list.add(cardDeal);

		new CardVoucherRequest(context, new ResultHandler(), saveUrl.concat("?app=".concat(cardDeal.getAppName())), list, false)
				.execute();
	}

	/**
	 * Builds the details screen, appends it after the overview and fills it. ActionClickListener
	 * then calls populateDeal again and flips to it. A null currentDeal throws inside the try; it
	 * is only logged, and the overlay stays visible.
	 */
	static void showDetailsScreen() {

		try {
			DealView.progressBar.setIndeterminate(false);
			DealView.setLoading(true);

			View nextDealSlide = DealView.inflater.inflate(LayoutIds.dealDetails, null);

			DealView.titleView = (TextView) nextDealSlide.findViewById(ViewIds.dealTitle);
			DealView.labelView = (TextView) nextDealSlide.findViewById(ViewIds.dealLabel);
			
			// A non-empty price gets a leading newline and space, and a null or empty price shows
			// as "", the same rule populateDeal applies.
			String label = DealView.currentDeal.getPrice()!=null && !DealView.currentDeal.getPrice().equals("") ? "\n ".concat(DealView.currentDeal.getPrice()):"";
			DealView.labelView.setText(label);
			
			DealView.bodyView = (TextView) nextDealSlide.findViewById(ViewIds.dealBody);
			
			String description = DealView.currentDeal.getDescription();						
			Spanned descriptionText = Html.fromHtml(description);						
			Log.d("DealDebug", "text bla2:" + description);						
			DealView.bodyView.setText(descriptionText);						
			DealView.termsView = (TextView) nextDealSlide.findViewById(ViewIds.dealTerms);
			
			DealView.termsView.setText(Html.fromHtml(DealView.currentDeal.getTerms()));
			
			((TextView) nextDealSlide.findViewById(ViewIds.detailsHeader)).setText(AppStrings.detailsHeader);
			DealView.linkView = (TextView) nextDealSlide.findViewById(ViewIds.moreInfoLink);
			DealView.linkView.setText(Html.fromHtml(AppStrings.moreInfoLink));
			DealView.linkView.setOnClickListener(LinkHelper.createDialogListener(DealView.context,DealView.currentDeal.getDetail()));
			
			ImageView linkBtn = (ImageView) nextDealSlide.findViewById(ViewIds.moreInfoIcon);
			
			// Touches on the link text go to PressStateTouchListener, which is given the info icon
			// view.
			DealView.linkView.setOnTouchListener(new PressStateTouchListener(linkBtn));

			DealView.submitButton = (Button) nextDealSlide.findViewById(ViewIds.acceptButton);
			DealView.submitButton.setText(AppStrings.accept);
			DealView.submitButton.setOnClickListener(new ActionClickListener2());

			Button backBtn = (Button) nextDealSlide.findViewById(ViewIds.detailsBackButton);
			backBtn.setText(AppStrings.back);
			backBtn.setOnClickListener(new ResetClickListener());
			DealView.flipper.setTag("screen2");
			DealView.flipper.addView(nextDealSlide);
			// populateDeal needs the views assigned above, so it must run after they are found.
			DealView.populateDeal();
			DealView.detailsLoaded = true;

			DealView.setLoading(false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static void showNextScreen() {

		DealView.flipper.showNext();
	}

	/**
	 * True only for a current card that is not a preview and has a non-empty customer code. A null
	 * customer code would throw here.
	 */
	static Boolean checkUserAccount() {

		return CardView.getCurrentCard() != null && !CardView.getCurrentCard().getPreviewCard()
				&& !CardView.getCurrentCard().getCustomerCode().equals("");
	}

	static void showPreviousScreen() {

		DealView.flipper.showPrevious();
	}

	/**
	 * If the company field has text, the name and e-mail checks are skipped entirely, so company
	 * "X" with empty names passes. Otherwise it needs a first name, then a last name, then a valid
	 * e-mail. It stops at the first failure, focuses that field and shows an alert. The middle
	 * name is never required.
	 */
	static Boolean validateForm() {

		Boolean valid = true;
		String title = AppStrings.errorTitle;
		String errorMsg = "";
		
		// Check if required fields are present
		if (TextUtils.isEmpty(DealView.companyView.getText().toString().trim())) {
				
			if (TextUtils.isEmpty(DealView.firstNameView.getText().toString().trim())){
				
				errorMsg = AppStrings.errorFirstName;
				
				// Set focus on the first name
				DealView.firstNameView.requestFocus();
				valid = false;				
				
			} else if (TextUtils.isEmpty(DealView.lastNameView.getText().toString().trim())){

				errorMsg = AppStrings.errorLastName;
				
				// Set focus on the last name
				DealView.lastNameView.requestFocus(); 
				valid = false;			
				
			} else {
				
				// Check that the e-mail address is valid
				CharSequence emailadr = DealView.emailView.getText().toString().trim();
				
				// emailadr is a trimmed String and cannot be null here, so the pattern match
				// decides. The trimmed text is checked, but the untrimmed text is stored below.
				if (emailadr == null ? true : !Patterns.EMAIL_ADDRESS.matcher(emailadr).matches())  {
					
					errorMsg = AppStrings.errorEmail;
					
					// Set focus on the email address
					DealView.emailView.requestFocus();
					valid = false;
					
				}
			}
		} 
						
		if (valid) {
			
			// Replaces the model loaded in the constructor with the raw form values, marking
			// result and previewCard as true.
			DealView.cardModel = new CardAccount();
						
			DealView.cardModel.setAppName(DealView.appId);			
			DealView.cardModel.setFirstName(DealView.firstNameView.getText().toString());
			DealView.cardModel.setPreposition(DealView.middleNameView.getText().toString());
			DealView.cardModel.setName(DealView.lastNameView.getText().toString());
			DealView.cardModel.setEmail(DealView.emailView.getText().toString());			
			DealView.cardModel.setCompany(DealView.companyView.getText().toString());	
			
			DealView.cardModel.setResult(true);
			DealView.cardModel.setPreviewCard(true);
			
		} else {
			
			// Display error message
			new AlertDialog.Builder(DealView.context).setTitle(title)
				.setMessage(errorMsg)
				.setCancelable(false).setPositiveButton("OK", new DismissListener())
				.show();
		}

		return valid;
	}

	@Override
	public final void removeAllViews() {

		if (DealView.flipper != null) DealView.flipper.removeAllViews();
	}
}
