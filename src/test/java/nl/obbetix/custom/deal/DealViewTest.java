/*
 * Tests the deal of the day on the home unit. AppHost launches the app and shows "home", and the
 * test waits until the deal image has loaded. It then checks the buttons, the countdown digits,
 * the overview, details and form pages of DealView.flipper, sharing, and the claims that
 * CardDealPart records. start(false) clears the static CardView instance, so these tests see the
 * deal's own details and form pages. DealView keeps its deal, card model, flipper and attachment
 * path in static fields, so tests set them directly and call refreshDeal to apply them. Images are
 * compared by the resource id they were created from.
 */
package nl.obbetix.custom.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.CardStorage;
import nl.obbetix.base.controls.CountdownDisplay;
import nl.obbetix.custom.card.CardView;
import nl.obbetix.custom.card.service.CardAccount;
import nl.obbetix.facebook.graphapi.FacebookGraphClient;
import nl.obbetix.facebook.graphapi.FeedHost;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.twitter.TwitterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;
import standin.CardDealPart;

/** The home unit's deal of the day (DealView) against the stand-in's deal and web service. */
@RunWith(RobolectricTestRunner.class)
public class DealViewTest
{
	private ObbeTix app;
	private ViewGroup page;

	@Before
	public void forgetEarlierCards()
	{
		// the views' static state outlives an app start in this JVM
		DealView.cardModel = new CardAccount();
		CardView.setCurrentCard(new CardAccount());
	}

	private void start(boolean withCardUnit) throws Exception
	{
		app = AppHost.launch();
		page = AppHost.show(app, "home");
		AppHost.waitFor(() -> imageWidth() == 320); // deals/images/dagkaart.png, not the 300 px inactive deal.png
		if (!withCardUnit) {
			// as in an app without a card unit: the deal takes the details and the form itself
			ReflectionHelpers.setStaticField(CardView.class, "instance", null);
		}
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
	 * Looks up a drawable id by name in the app package, for comparison with shownResource.
	 */
	private static int drawable(String name)
	{
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "nl.obbetix.fitland");
	}

	/**
	 * Returns the resource id of the ImageView's drawable when it has one, otherwise of the view's
	 * background. This lets asserts tell which digit, button state or countdown background is
	 * displayed.
	 */
	private static int shownResource(View v)
	{
		return shadowOf(v instanceof ImageView && ((ImageView) v).getDrawable() != null ? ((ImageView) v).getDrawable()
				: v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Returns 0 while no image is set, so a wait on a width keeps polling until a bitmap arrives.
	 */
	private int imageWidth()
	{
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) view(ViewIds.dealImage)).getDrawable();
		return shown == null ? 0 : shown.getBitmap().getWidth();
	}

	/**
	 * Idling after the click runs the work that the OK handler posts.
	 */
	private static void confirm()
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds deal "7" whose start and end are offsets in seconds from now, stored as epoch-second
	 * strings. For example, deal(-3600, 3600) started an hour ago and ends in an hour.
	 */
	private static Deal deal(long startFromNow, long endFromNow)
	{
		long now = System.currentTimeMillis() / 1000;
		Deal deal = new Deal();
		deal.setId("7");
		deal.setImage("dagkaart.png");
		deal.setStartDate(String.valueOf(now + startFromNow));
		deal.setEndDate(String.valueOf(now + endFromNow));
		return deal;
	}

	@Test
	public void runningDealShowsPriceImageCountdownAndButtons() throws Exception
	{
		start(true);

		// The deal loaded at start has id "101".
		assertEquals("101", DealView.getCurrentDeal().getId());
		assertEquals(View.VISIBLE, view(ViewIds.detailsButton).getVisibility());
		assertEquals(View.VISIBLE, view(ViewIds.shareButton).getVisibility());
		assertEquals(drawable("deal_selector_doen_default"), shownResource(view(ViewIds.detailsButton)));
		// a day deal ends at midnight: hours, minutes and seconds are shown, no days
		long hoursLeft = (DealView.getCurrentDeal().getEndDate().getTime() - System.currentTimeMillis()) / 3600000;
		assertEquals(View.GONE, view(ViewIds.dayTensDigit).getVisibility());
		assertEquals(View.VISIBLE, view(ViewIds.secondOnesDigit).getVisibility());
		assertEquals(drawable("digit" + hoursLeft / 10), shownResource(view(ViewIds.hourTensDigit)));
		assertEquals(drawable("digit" + hoursLeft % 10), shownResource(view(ViewIds.hourOnesDigit)));
		assertEquals(drawable(hoursLeft == 0 ? "deal_bg_warning_default" : "deal_bg_normal_default"),
				shownResource(view(ViewIds.countdownContainer)));
	}

	@Test
	public void detailsShowTheDealAndItsMoreInfo() throws Exception
	{
		start(false);
		view(ViewIds.detailsButton).performClick();

		// Details is child 1 of the flipper, the form is child 2 and the overview is child 0.
		assertEquals(1, DealView.flipper.getDisplayedChild());
		assertEquals("Dagkaart zwembad", text(ViewIds.dealTitle));
		assertEquals("\n voor 5 euro", text(ViewIds.dealLabel));
		assertTrue(text(ViewIds.dealBody).contains("Een hele dag zwemmen"));
		assertTrue(text(ViewIds.dealTerms).contains("Laat de voucher"));

		// More info opens a custom dialog with a message view and a close button.
		view(ViewIds.moreInfoLink).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("Alleen geldig op de dag van de deal. Een voucher per klantenkaart.",
				((TextView) info.findViewById(ViewIds.dialogMessage)).getText().toString());
		info.findViewById(ViewIds.dialogCloseButton).performClick();
		assertFalse(info.isShowing());

		view(ViewIds.detailsBackButton).performClick();
		assertEquals(0, DealView.flipper.getDisplayedChild());
	}

	@Test
	public void acceptWithTheFormRegistersTheCardAndSavesTheDeal() throws Exception
	{
		start(false);
		view(ViewIds.detailsButton).performClick();
		view(ViewIds.acceptButton).performClick();
		assertEquals(2, DealView.flipper.getDisplayedChild());

		((TextView) view(ViewIds.firstNameInput)).setText("Zo\u00eb"); // not ASCII: padded by bytes, not chars
		((TextView) view(ViewIds.emailInput)).setText("zoe@example.nl");
		view(ViewIds.formSubmitButton).performClick();
		// Submitting without a last name is refused with errorLastName; confirm dismisses the
		// alert.
		assertEquals(AppStrings.errorLastName, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();

		((TextView) view(ViewIds.lastNameInput)).setText("Jansen");
		view(ViewIds.formSubmitButton).performClick();
		// The claim is done once "card_unit" holds true under deal id "101".
		AppHost.waitFor(() -> app.getSharedPreferences("card_unit", 0).getBoolean("101", false));

		assertEquals(AppStrings.cardAddedMessage, ShadowToast.getTextOfLatestToast());
		// The registered card is read back from "validCardModel" to get its code, which keys the
		// service's card and voucher records.
		CardAccount stored = new CardAccount().fromJson(CardStorage.loadJsonObject(app, "validCardModel", "validCardModel"));
		String code = stored.getCustomerCode();
		Map<String, String> card = CardDealPart.current().card(code);
		assertEquals("Zo\u00eb", card.get("firstname"));
		assertEquals("Jansen", card.get("name"));
		assertEquals("zoe@example.nl", card.get("email"));
		assertEquals("101", CardDealPart.current().vouchers(code).get(0).get("home_deal_id"));
		assertEquals(0, DealView.flipper.getDisplayedChild());
		// After the claim the details button shows its disabled drawable.
		assertEquals(drawable("deal_doen_disable_btn_default"), shownResource(view(ViewIds.detailsButton)));

		view(ViewIds.detailsButton).performClick();
		assertEquals(AppStrings.dealAlreadyTaken, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, DealView.flipper.getDisplayedChild());
	}

	@Test
	public void shareRowsStartFacebookTwitterAndMail() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start(true);
		// The token is cleared so that the session's validity afterwards can only come from the
		// sign-in in this test.
		FacebookGraphClient.getSession().setAccessToken(null);

		view(ViewIds.shareButton).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Three share rows: 0 starts Facebook, 1 Twitter and 2 mail.
		assertEquals(3, list.getListView().getAdapter().getCount());
		shadowOf(list).clickOnItem(0);
		FeedHost.signIn(app);
		assertTrue("Facebook sign-in granted for the post", FacebookGraphClient.getSession().isSessionValid());

		view(ViewIds.shareButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The Twitter manager's private fields are read by reflection. The message pairs the deal
		// title with its label text, and the image is the saved attachment file.
		assertEquals("Dagkaart zwembad - voor 5 euro", ReflectionHelpers.getField(TwitterManager.getInstance(), "message"));
		assertEquals(new File(DealView.attachmentPath), ReflectionHelpers.getField(TwitterManager.getInstance(), "imageFile"));

		view(ViewIds.shareButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// Other activities may be started before the chooser, so the queue is drained until the
		// chooser turns up.
		while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
			chooser = shadowOf(app).getNextStartedActivity();
		}
		// The mail intent sits inside the chooser as EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/html", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Dagkaart zwembad"));
		assertEquals(Uri.fromFile(new File(DealView.attachmentPath)), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		AppHost.settle();
	}

	@Test
	public void shareWithoutASavedDealImageStillOpensMailAndTwitter() throws Exception
	{
		start(true);
		DealView.attachmentPath = null; // as before the deal image has come in, or when it could not load

		view(ViewIds.shareButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The null check ends the loop if the queue runs out before a chooser appears.
		while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
			chooser = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("mail chooser opened", chooser);
		// With no attachment path, the mail carries no stream extra.
		assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

		view(ViewIds.shareButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Dagkaart zwembad - voor 5 euro", ReflectionHelpers.getField(TwitterManager.getInstance(), "message"));
		AppHost.settle();
	}

	@Test
	public void dealIsActiveOnlyBetweenStartAndEnd() throws Exception
	{
		start(true);
		// The cases are a deal that ended an hour ago, one that starts in an hour, a Deal with no
		// dates, and one running now; only the last counts as active. Each refresh is awaited
		// through the image width, 320 for the active image and 300 for the inactive one.
		Object[][] cases = {{deal(-7200, -3600), false}, {deal(3600, 7200), false}, {new Deal(), false},
				{deal(-3600, 3600), true}};
		for (Object[] c : cases) {
			DealView.setCurrentDeal((Deal) c[0]);
			DealView.refreshDeal();
			AppHost.waitFor(() -> imageWidth() == ((Boolean) c[1] ? 320 : 300));
			int shown = (Boolean) c[1] ? View.VISIBLE : View.GONE;
			assertEquals(shown, view(ViewIds.detailsButton).getVisibility());
			assertEquals(shown, view(ViewIds.buttonBar).getVisibility());
		}
	}

	@Test
	public void formChecksNamesAndMailUnlessACompanyIsGiven() throws Exception
	{
		start(false);
		view(ViewIds.detailsButton).performClick();
		view(ViewIds.acceptButton).performClick();
		TextView first = (TextView) view(ViewIds.firstNameInput);
		TextView last = (TextView) view(ViewIds.lastNameInput);
		TextView mail = (TextView) view(ViewIds.emailInput);
		TextView company = (TextView) view(ViewIds.companyInput);

		String[][] cases = {{"", "Jansen", "anna@example.nl", AppStrings.errorFirstName},
				{"Anna", "Jansen", "anna@example", AppStrings.errorEmail}, {"Anna", "Jansen", "", AppStrings.errorEmail}};
		for (String[] c : cases) {
			first.setText(c[0]);
			last.setText(c[1]);
			mail.setText(c[2]);
			// validateForm returns false and shows an alert with the first failing check.
			assertFalse(DealView.validateForm());
			assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		// Text in a name field disables the company field.
		assertFalse("a name locks the company field", company.isEnabled());

		first.setText("");
		last.setText("");
		mail.setText("");
		company.setText("Fitland BV");
		assertFalse("a company locks the name fields", first.isEnabled());
		// With only a company filled in, validateForm passes and leaves the card model with an
		// empty customer code and the app's name.
		assertTrue(DealView.validateForm());
		assertEquals("", DealView.cardModel.getCustomerCode());
		assertEquals("fitland", DealView.cardModel.getAppName());
	}

	@Test
	public void countdownTicksDaysHoursAndMinutesAndEndsTheDeal() throws Exception
	{
		start(true);
		// A separate overview gets its own CountdownDisplay, so chosen end times can be checked
		// without changing the page.
		View overview = DealView.inflater.inflate(LayoutIds.dealOverview, null);
		Calendar end = Calendar.getInstance();
		// 2 days 3 h 4 min 30 s: ((2×24+3)×60+4)×60+30 = 183870 s, shown as days 02, hours 03,
		// minutes 04. The extra 30 s keep the minutes at 04 while the test runs. With days shown,
		// the seconds ones digit is hidden and the week background is used.
		end.add(Calendar.SECOND, ((2 * 24 + 3) * 60 + 4) * 60 + 30);
		new CountdownDisplay(overview, end);
		shadowOf(Looper.getMainLooper()).idle();
		int[] digits = {ViewIds.dayTensDigit, ViewIds.dayOnesDigit, ViewIds.hourTensDigit, ViewIds.hourOnesDigit,
				ViewIds.minuteTensDigit, ViewIds.minuteOnesDigit};
		for (int i = 0; i < digits.length; i++) {
			assertEquals(drawable("digit" + "020304".charAt(i)), shownResource(overview.findViewById(digits[i])));
		}
		assertEquals(View.GONE, overview.findViewById(ViewIds.secondOnesDigit).getVisibility());
		assertEquals(drawable("deal_bg_week_default"), shownResource(overview.findViewById(ViewIds.countdownContainer)));

		end = Calendar.getInstance();
		// 30 min 30 s leaves the minute tens digit at 3 and, at under an hour, selects the warning
		// background.
		end.add(Calendar.SECOND, 30 * 60 + 30);
		new CountdownDisplay(overview, end);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(drawable("digit3"), shownResource(overview.findViewById(ViewIds.minuteTensDigit)));
		assertEquals(drawable("deal_bg_warning_default"), shownResource(overview.findViewById(ViewIds.countdownContainer)));

		// the running deal's own countdown hides the buttons when it runs out
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		DealView.setCurrentDeal(deal(-3600, 2));
		DealView.refreshDeal();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, view(ViewIds.detailsButton).getVisibility());
	}

	@Test
	public void serviceErrorIsShownAndTheDealStaysOpen() throws Exception
	{
		// Stores a card whose code the service does not know, marked as a result and not a
		// preview, so accepting the deal sends that code to the service.
		CardAccount unknown = new CardAccount();
		unknown.setCustomerCode("99999999");
		unknown.setResult(true);
		unknown.setPreviewCard(false);
		CardStorage.saveJsonObject(RuntimeEnvironment.getApplication(), "validCardModel", "validCardModel", unknown.toJson());
		start(false);

		view(ViewIds.detailsButton).performClick();
		view(ViewIds.acceptButton).performClick();
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Onbekend kaartnummer".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		confirm();

		// After the error, nothing is recorded for deal "101", the flipper is back on the overview
		// and the button keeps its active drawable.
		assertFalse(app.getSharedPreferences("card_unit", 0).contains("101"));
		assertEquals(0, DealView.flipper.getDisplayedChild());
		assertEquals(drawable("deal_selector_doen_default"), shownResource(view(ViewIds.detailsButton)));
	}
}
