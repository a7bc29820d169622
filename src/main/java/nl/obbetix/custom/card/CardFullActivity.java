/*
 * Shows the stored card and its vouchers in a landscape ViewFlipper, with the card details as the
 * first screen and an optional voucher list as the next. State lives in static fields so that
 * helper listeners and handlers can reach it through the class. The instance field holds the
 * running activity and must be set by onCreate before any static method runs. Voucher checks and
 * redemptions build a CardVoucherRequest on baseUrl plus Constants.voucherPath, execute it and
 * pass a new CardLoadHandler. Meanwhile setLoading shows a progress bar and a layer that absorbs
 * touches.
 */
package nl.obbetix.custom.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import nl.obbetix.R;
import nl.obbetix.base.CardStorage;
import nl.obbetix.base.Constants;
import nl.obbetix.base.ImageLoader;
import nl.obbetix.custom.card.service.CardAccount;
import nl.obbetix.custom.card.service.CardEntry;
import nl.obbetix.custom.card.service.CardVoucherRequest;

import org.json.JSONException;

public class CardFullActivity extends Activity {
	
	/**
	 * Set in onCreate; the static methods use it as the source of the application context and as
	 * the owner of dialogs.
	 */
	static CardFullActivity instance;

	private LayoutInflater inflater;
	private static ProgressBar progressBar;
	/**
	 * Covers the screen while loading, and its ConsumeTouchListener absorbs touches so nothing
	 * below it can be pressed.
	 */
	private static RelativeLayout blockingLayout;
	private static Boolean showVouchers = false;

	static ViewFlipper flipper;
	static Boolean voucherScreenOpen = false;
	/**
	 * Read by fillVoucherList to build the list adapter.
	 */
	static ArrayList vouchers = new ArrayList();
	static ListView voucherList;
	/**
	 * Static, so it outlives one activity instance; onCreate refills it from the stored JSON.
	 */
	static CardAccount account = new CardAccount();
	private TextView nameView;
	private TextView numberView;
	private TextView pointsView;
	static String baseUrl;
	static String imageUrl;
	private static String appName;
	static String fullAppName;

	static void redeemVoucher(CardEntry entry) {
		CardFullActivity.setLoading(true);
		String url = baseUrl.concat(Constants.voucherPath);
		ArrayList cardEntries = new ArrayList();
		// Unlike requestVoucherCheck, this sends the given entry with its delete flag set, and
		// true as the last request argument.
		entry.setDelete(true);
		entry.setCustomerCode(account.getCustomerCode());
		cardEntries.add(entry);
		// The URL is baseUrl, then Constants.voucherPath, then "?app=" and the account's app name;
		// for app name "demo" the tail is "?app=demo".
		CardVoucherRequest cardVoucherRequest = new CardVoucherRequest(
				instance.getApplicationContext(), new CardLoadHandler(), url.concat("?app=".concat(account.getAppName())),
				cardEntries, true);
		cardVoucherRequest.execute();
	}

	public static void setLoading(boolean loading) {
		// Requires onCreate to have found both views; until then these static fields are null.
		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
			blockingLayout.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			blockingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the adapter from the static vouchers list every time. An empty list shows a dialog
	 * that cannot be cancelled, and CloseDialogListener handles it.
	 */
	static void fillVoucherList() {
		// Voucher images are fetched from imageUrl plus Constants.voucherImagePath, which is
		// handed to the adapter.
		String url = imageUrl.concat(Constants.voucherImagePath);
		// AlertCardListener receives this text, which is Constants.voucherTextFormat filled in
		// with the full app name.
		String text = String.format(Constants.voucherTextFormat, fullAppName);
		CardListAdapter adapter = new CardListAdapter(vouchers,
				instance.getApplicationContext(), url);
		adapter.setListener(new AlertCardListener(text));
		voucherList.setAdapter(adapter);
		if (vouchers.size() == 0) {
			new AlertDialog.Builder(instance).setTitle(Constants.noVouchersTitle)
					.setMessage(Constants.noVouchersMessage).setCancelable(false)
					.setPositiveButton("OK", new CloseDialogListener()).show();
		}
	}

	static void showNextScreen() {
		// Child 0 is the card screen added in onCreate; child 1, when present, is the voucher
		// screen.
		flipper.showNext();
	}

	static void showPreviousScreen() {
		flipper.showPrevious();
	}

	final void showVoucherScreen() {
		progressBar.setIndeterminate(false);
		CardFullActivity.setLoading(false);
		// Each call appends another child to the flipper; onCreate calls it only when showVouchers
		// is set.
		View voucherLayout = inflater.inflate(R.layout.card_vouchers, null);
		ImageButton refreshButton = (ImageButton) voucherLayout
				.findViewById(R.id.refresh_button);
		voucherList = (ListView) voucherLayout.findViewById(R.id.voucher_list);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		ImageButton backButton = (ImageButton) voucherLayout
				.findViewById(R.id.back_button);
		backButton.setOnClickListener(new BackButtonListener(this));

		voucherScreenOpen = true;
		flipper.setTag("screen2");
		flipper.addView(voucherLayout);
	}

	static void requestVoucherCheck() {
		CardFullActivity.setLoading(true);
		String url = baseUrl.concat(Constants.voucherPath);
		ArrayList cardEntries = new ArrayList();
		// The check sends a fresh entry that carries only the customer code, with false as the
		// last request argument.
		CardEntry entry = new CardEntry();
		entry.setCustomerCode(account.getCustomerCode());
		cardEntries.add(entry);
		CardVoucherRequest cardVoucherRequest = new CardVoucherRequest(
				instance.getApplicationContext(), new CardLoadHandler(), url.concat("?app=".concat(account.getAppName())),
				cardEntries, false);
		cardVoucherRequest.execute();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Set first, because setLoading and the request methods reach the activity through it.
		instance = this;

		inflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		setContentView(R.layout.card_full);
		
		Intent intent = getIntent();
		// These extras match the ones ResultHandler puts on the intent. A missing string extra
		// leaves its field null, and baseUrl.concat or imageUrl.concat would then throw.
		CardFullActivity.fullAppName = intent.getStringExtra("_appFullAppName");
		CardFullActivity.appName = intent.getStringExtra("_appName");
		CardFullActivity.baseUrl = intent.getStringExtra("_baseUrl");
		CardFullActivity.imageUrl = intent.getStringExtra("_imageUrl");
		CardFullActivity.showVouchers = intent.getBooleanExtra("_showVouchers", false);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		blockingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		blockingLayout.setOnTouchListener(new ConsumeTouchListener(this));

		flipper = (ViewFlipper) findViewById(R.id.view_flipper);
		// New screens slide in from the left and old ones slide out to the right.
		flipper.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_in_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_out_right));

		// Reset because the static flag may still be true from an earlier instance of this
		// activity.
		voucherScreenOpen = false;
		progressBar.setIndeterminate(false);
		setLoading(false);
		View cardLayout = inflater.inflate(R.layout.card_details, null);

		((TextView) cardLayout.findViewById(R.id.name_label)).setText(Constants.nameLabel);
		((TextView) cardLayout.findViewById(R.id.number_label)).setText(Constants.numberLabel);
		((TextView) cardLayout.findViewById(R.id.points_label)).setText(Constants.pointsLabel);

		// A JSONException is only printed, and account keeps whatever it held before.
		try {
			account.fromJson(CardStorage.loadJsonObject(getApplicationContext(),
					"validcard", "card"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nameView = (TextView) cardLayout.findViewById(R.id.name_text);
		numberView = (TextView) cardLayout.findViewById(R.id.number_text);
		pointsView = (TextView) cardLayout.findViewById(R.id.points_text);

		final ImageView imageView = (ImageView) cardLayout
				.findViewById(R.id.card_image);
		imageView.setOnClickListener(new ShowImageClickListener(this));

		ImageButton exitButton = (ImageButton) cardLayout
				.findViewById(R.id.back_button);
		ImageButton refreshButton = (ImageButton) cardLayout
				.findViewById(R.id.refresh_button);

		exitButton.setOnClickListener(new CloseButtonListener(this));
		// The card image URL is imageUrl, then Constants.cardImagePath, then the photo name from
		// account.
		imageView.setImageBitmap(ImageLoader.loadBitmap(
				imageUrl.concat(Constants.cardImagePath.concat(account.getPhoto())))
				);
		refreshButton.setOnClickListener(new RetryClickListener(this));
		flipper.setTag("screen1");
		flipper.addView(cardLayout);

		nameView.setText(account.getName());
		numberView.setText(account.getCustomerCode());
		pointsView.setText(account.getCustomerCode());
		// When vouchers were requested, the voucher screen is added, shown at once, and filled by
		// a voucher check.
		if (showVouchers) {
			showVoucherScreen();
			flipper.showNext();
			requestVoucherCheck();
		}
	}
}
