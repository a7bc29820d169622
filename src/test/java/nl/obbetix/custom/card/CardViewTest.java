/*
 * Exercises the card unit end to end. AppHost launches the app and shows a unit page, card and
 * voucher requests go to the web service at SERVICE, and CardDealPart is read back to see what
 * that service stored. CardView and DealView keep the current card, the new-card flag and the
 * current deal in static fields that outlive one app start, so every test resets them first.
 * Several tests register a card through CardRequestTask and save it before starting the app, so
 * the unit opens from that state. Requests finish asynchronously, so tests poll AppHost.waitFor
 * for a visible effect before asserting.
 */
package nl.obbetix.custom.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.CardStorage;
import nl.obbetix.base.Constants;
import nl.obbetix.custom.card.service.CardAccount;
import nl.obbetix.custom.card.service.CardEntry;
import nl.obbetix.custom.card.service.CardRequestTask;
import nl.obbetix.custom.card.service.CardVoucherRequest;
import nl.obbetix.custom.deal.DealView;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;
import nl.obbetix.res.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.CardDealPart;
import standin.StandInServer;

/** The card unit (CardView), the voucher claim and the card screen against the stand-in's web service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardViewTest
{
	/**
	 * The request paths and the card image URLs the tests expect are all built on this base.
	 */
	private static final String SERVICE = "http://127.0.0.1:18080/";
	private final Context context = RuntimeEnvironment.getApplication();
	private ObbeTix app;
	/**
	 * Root of the unit shown by the last start or show call; view and text look up ids only under
	 * it.
	 */
	private ViewGroup page;

	@Before
	public void forgetEarlierCards()
	{
		// These statics persist between tests in the same JVM, so each one is put back to its
		// start value here.
		CardView.setCurrentCard(new CardAccount());
		CardView.isNewCard = true;
		DealView.setCurrentDeal(null);
	}

	/**
	 * Must run before view or text, which need page.
	 */
	private void start(String unit) throws Exception
	{
		app = AppHost.launch();
		page = AppHost.show(app, unit);
	}

	private View view(int id)
	{
		return page.findViewById(id);
	}

	private String text(int id)
	{
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Setting the text is enough for the form to react, and the lock checks below rely on this.
	 */
	private void type(int id, String text)
	{
		((TextView) view(id)).setText(text);
	}

	/** The number field starts locked; it opens once the name fields have been touched and are empty. */
	private void unlockNumber()
	{
		// Typing and then clearing leaves the name field touched but empty, the state that unlocks
		// the number field.
		type(ViewIds.first_name_field, "K");
		type(ViewIds.first_name_field, "");
		assertTrue(view(ViewIds.number_field).isEnabled());
	}

	private static String dialogMessage()
	{
		// Returns the message of the latest alert dialog. Callers that may run before any dialog
		// exists check getLatestAlertDialog() for null first, as the wait in the unknown-number
		// test does.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Keeps the obj of the last message it handles. Tests poll got != null to learn that a request
	 * task has answered. It is bound to the main looper, so got is set only when that looper runs
	 * its messages.
	 */
	private static final class Reply extends Handler
	{
		Object got;

		Reply()
		{
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg)
		{
			got = msg.obj;
		}
	}

	/** A card registered and stored on this phone before the app starts, as an earlier run left it. */
	private CardAccount storedCard(String firstName, boolean withVoucher) throws Exception
	{
		// The service has to be running before the registration request is sent.
		StandInServer.start();
		CardAccount card = new CardAccount();
		card.setAppName("fitland");
		card.setFirstName(firstName);
		card.setName("de Vries");
		Reply reply = new Reply();
		new CardRequestTask(context, reply, SERVICE + AppStrings.cardRequestPath + "?app=fitland", card).execute();
		AppHost.waitFor(() -> reply.got != null);
		// The reply obj is the registered card, which now carries its customer code.
		card = (CardAccount) reply.got;
		card.setAppName("fitland");
		// Saved to the "validcard" preferences, which the unit reads on start.
		CardStorage.saveJsonObject(context, "validcard", "card", card.toJson());
		if (withVoucher) {
			// Optionally claims deal "101" once for the new customer code and waits for the
			// service's reply, so the card screen has one voucher to list.
			CardEntry entry = new CardEntry();
			entry.setAppName("fitland");
			entry.setDealId("101");
			entry.setAmount("1");
			entry.setCustomerCode(card.getCustomerCode());
			Reply sent = new Reply();
			new CardVoucherRequest(context, sent, SERVICE + Constants.voucherPath + "?app=fitland", new ArrayList<>(List.of(entry)), false)
					.execute();
			AppHost.waitFor(() -> sent.got != null);
		}
		return card;
	}

	/** Picks a picture from the gallery and crops it, as AvatarPicker asks the phone to. */
	private void pickPhoto()
	{
		view(ViewIds.camera_button).performClick();
		// Item 1 of the picker dialog is the gallery choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
		ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new ActivityInfo();
		crop.activityInfo.packageName = "com.example.crop";
		crop.activityInfo.name = "com.example.crop.CropActivity";
		crop.activityInfo.applicationInfo = new ApplicationInfo();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		// Answers the gallery request with a file URI in the cache dir; the app follows it with
		// the crop request checked next.
		shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(context.getCacheDir(), "picked.png"))));
		ShadowActivity.IntentForResult cropped = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(2, cropped.requestCode);
		// The crop result carries a 200×200 bitmap in the "data" extra.
		shadowOf(app).receiveResult(cropped.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void registerWithAPhotoShowsTheSummaryAndTheCard() throws Exception
	{
		start("klantenkaart");
		assertEquals(page.getWidth(), CardView.flipper.getWidth()); // the form fills the page
		view(ViewIds.info_button).performClick();
		assertEquals(AppStrings.cardInfoMessage, dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		type(ViewIds.first_name_field, "Anna");
		// A first name without a photo is refused with the photo error.
		view(ViewIds.next_button).performClick();
		assertEquals(AppStrings.cardErrorPhoto, dialogMessage());

		pickPhoto();
		assertTrue("photo taken icon", ((ImageView) view(ViewIds.photo_status_icon)).getDrawable() != null);
		assertEquals(AppStrings.imageSaved, ShadowToast.getTextOfLatestToast());
		type(ViewIds.last_name_field, "Jansen");
		type(ViewIds.address_field, "Dorpsstraat 1");
		type(ViewIds.email_field, "anna@example.nl");
		view(ViewIds.next_button).performClick();

		// Child 1 of the flipper is the summary; child 0 is the form.
		assertEquals(1, CardView.flipper.getDisplayedChild());
		assertEquals("Welkom, Anna", text(ViewIds.summary_title));
		assertEquals(View.VISIBLE, view(ViewIds.summary_send_button).getVisibility());
		view(ViewIds.summary_send_button).performClick();
		// Registration is done once the card JSON is in the "validcard" preferences.
		AppHost.waitFor(() -> context.getSharedPreferences("validcard", 0).contains("jsoncard"));

		String code = CardView.getCurrentCard().getCustomerCode();
		assertEquals(Constants.cardSavedMessage, ShadowToast.getTextOfLatestToast());
		assertEquals("Dorpsstraat 1", CardDealPart.current().card(code).get("address"));
		// The saved photo's path is kept under "image" in "card_unit"; its bytes must match the
		// upload stored as the customer code plus ".jpg".
		File photo = new File(context.getSharedPreferences("card_unit", 0).getString("image", ""));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), CardDealPart.current().photo(code + ".jpg"));
		assertEquals(code, text(ViewIds.card_number));
		// After saving, the title switches to the returning greeting and the send button is
		// hidden.
		assertEquals("Welkom terug, Anna", text(ViewIds.summary_title));
		assertEquals(View.GONE, view(ViewIds.summary_send_button).getVisibility());

		view(ViewIds.card_image).performClick();
		Intent viewer = shadowOf(app).getNextStartedActivity();
		// The viewer gets one entry that points at the card photo on the service, and storedImage
		// is false.
		assertEquals("[[1 van 1, temp1, " + SERVICE + "cms/applications/fitland/cards/" + code + ".jpg]]",
				viewer.getBundleExtra("bundleimages").get("imagesurllist").toString());
		assertFalse(viewer.getBooleanExtra("storedImage", true));
	}

	@Test
	public void existingNumberFetchesTheCard() throws Exception
	{
		String code = storedCard("Kees", false).getCustomerCode();
		context.getSharedPreferences("validcard", 0).edit().clear().commit(); // a new phone
		start("klantenkaart");
		// With no stored card the unit opens on the form.
		assertEquals(0, CardView.flipper.getDisplayedChild());

		unlockNumber();
		type(ViewIds.number_field, code);
		view(ViewIds.next_button).performClick();
		AppHost.waitFor(() -> context.getSharedPreferences("validcard", 0).contains("jsoncard"));

		// The holder name is the first name and the last name joined by a space.
		assertEquals("Kees de Vries", text(ViewIds.holder_name));
		assertEquals(code, text(ViewIds.card_number));
		assertEquals(1, CardView.flipper.getDisplayedChild());
	}

	@Test
	public void storedCardOpensOnItsSummaryAndClaimsTheDealsVoucher() throws Exception
	{
		String code = storedCard("Kees", false).getCustomerCode();
		start("klantenkaart");
		// A stored card makes the unit open straight on its summary.
		assertEquals(1, CardView.flipper.getDisplayedChild());
		assertEquals("Welkom terug, Kees", text(ViewIds.summary_title));

		// Switching to home and waiting for its deal gives the details button a deal to act on.
		page = AppHost.show(app, "home");
		AppHost.waitFor(() -> DealView.getCurrentDeal() != null);
		view(ViewIds.detailsButton).performClick();
		// With a stored card, details switches the menu to index 7 and shows the voucher page on
		// the card flipper; going back returns the menu to index 0.
		assertEquals(7, app.getMenuController().getSelectedIndex());
		assertEquals("Je voucher", ((TextView) CardView.flipper.getCurrentView().findViewById(ViewIds.voucher_title)).getText());
		CardView.flipper.getCurrentView().findViewById(ViewIds.voucher_back_button).performClick();
		assertEquals(0, app.getMenuController().getSelectedIndex());

		view(ViewIds.detailsButton).performClick();
		CardView.flipper.getCurrentView().findViewById(ViewIds.voucher_confirm_button).performClick();
		// The claim is done once "card_unit" holds true under the deal id "101".
		AppHost.waitFor(() -> context.getSharedPreferences("card_unit", 0).getBoolean("101", false));

		assertEquals("101", CardDealPart.current().vouchers(code).get(0).get("home_deal_id"));
		assertEquals(1, CardView.flipper.getDisplayedChild());
		// After the claim the unit starts CardFullActivity with _showVouchers set.
		Intent full = shadowOf(app).getNextStartedActivity();
		assertEquals(CardFullActivity.class.getName(), full.getComponent().getClassName());
		assertTrue(full.getBooleanExtra("_showVouchers", false));

		AppHost.show(app, "home").findViewById(ViewIds.detailsButton).performClick();
		// A second claim on the same deal is refused.
		assertEquals(AppStrings.dealAlreadyTaken, dialogMessage());
	}

	@Test
	public void cardScreenListsVouchersAndRedeemsThem() throws Exception
	{
		String code = storedCard("Kees", true).getCustomerCode();
		start("klantenkaart");
		view(ViewIds.card_full_button).performClick();
		// The card screen is built from the intent the button issued, because Robolectric does not
		// start it by itself.
		CardFullActivity screen = Robolectric.buildActivity(CardFullActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		assertEquals(code, ((TextView) screen.findViewById(R.id.number_text)).getText().toString());
		screen.findViewById(R.id.card_image).performClick();
		assertTrue(shadowOf(screen.getApplication()).getNextStartedActivity().getBundleExtra("bundleimages")
				.get("imagesurllist").toString().contains(SERVICE + "cms/applications/fitland/cards/"));

		screen.findViewById(R.id.refresh_button).performClick();
		// voucherList is static; the wait ends once the refresh has set an adapter on it.
		AppHost.waitFor(() -> CardFullActivity.voucherList.getAdapter() != null);
		assertEquals(1, CardFullActivity.voucherList.getAdapter().getCount());
		View row = CardFullActivity.voucherList.getAdapter().getView(0, null, CardFullActivity.voucherList);
		// The row shows the voucher code the service issued for this card.
		String voucher = CardDealPart.current().vouchers(code).get(0).get("vouchercode");
		assertEquals(voucher, ((TextView) row.findViewById(ViewIds.numberText)).getText().toString());
		assertEquals("Klant: Dagkaart zwembad voor 5 euro", ((TextView) row.findViewById(ViewIds.clientText)).getText().toString());

		row.findViewById(ViewIds.cardPanel).performClick();
		// Tapping the row asks for confirmation with the voucher text format.
		assertEquals(String.format(Constants.voucherTextFormat, "Fitland Sport & Wellness"), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button redeems the voucher; the redeem is done when the no-vouchers message
		// appears.
		AppHost.waitFor(() -> Constants.noVouchersMessage.equals(dialogMessage()));
		assertEquals(0, CardFullActivity.voucherList.getAdapter().getCount());
		assertTrue(CardDealPart.current().vouchers(code).isEmpty());
	}

	@Test
	public void formChecksPhotoNameAddressAndMailInOrderUnlessANumberIsGiven() throws Exception
	{
		start("klantenkaart");
		// Each case fills first name, address and mail and expects the named error, checked in
		// this order: photo, first name, address (a blank " " fails), mail ("anna@" fails). The
		// photo is picked after the first case, so the later cases get past the photo check.
		String[][] cases = {{"Anna", "Dorpsstraat 1", "anna@example.nl", AppStrings.cardErrorPhoto},
				{"", "Dorpsstraat 1", "anna@example.nl", AppStrings.cardErrorFirstName},
				{"Anna", " ", "anna@example.nl", AppStrings.cardErrorAddress}, {"Anna", "Dorpsstraat 1", "anna@", AppStrings.cardErrorEmail}};
		for (String[] c : cases) {
			type(ViewIds.first_name_field, c[0]);
			type(ViewIds.address_field, c[1]);
			type(ViewIds.email_field, c[2]);
			view(ViewIds.next_button).performClick();
			assertEquals(c[3], dialogMessage());
			assertEquals(0, CardView.flipper.getDisplayedChild());
			if (c[3].equals(AppStrings.cardErrorPhoto)) {
				pickPhoto();
			}
		}
		// After the loop the first name still holds text, which keeps the number field locked.
		assertFalse("a name locks the number field", view(ViewIds.number_field).isEnabled());

		// Clearing all three text fields before typing a number leaves only the number filled in.
		for (int id : new int[] {ViewIds.first_name_field, ViewIds.address_field, ViewIds.email_field}) {
			type(id, "");
		}
		type(ViewIds.number_field, "4711");
		assertFalse("a number locks the name fields", view(ViewIds.first_name_field).isEnabled());
	}

	@Test
	public void unknownNumberGivesTheServiceErrorAndStoresNothing() throws Exception
	{
		start("klantenkaart");
		unlockNumber();
		type(ViewIds.number_field, "4711");
		view(ViewIds.next_button).performClick();
		// The null check keeps dialogMessage from running before any dialog is shown; the wait
		// ends on the service's own error text.
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Onbekend kaartnummer".equals(dialogMessage()));

		// A failed lookup stores no card and leaves the form in place.
		assertFalse(context.getSharedPreferences("validcard", 0).contains("jsoncard"));
		assertEquals(0, CardView.flipper.getDisplayedChild());
	}
}
