/*
 * Walks the reserveren unit screen by screen through ReservationView.flipper, as a user would, and
 * checks what BookingPart recorded for each reservation. The app field holds the ObbeTix activity
 * in use; start, startIn and openLink each replace it, so shown and confirm read the latest one.
 * Every tap and dialog click is followed by idle, so the next find sees the screen that click led
 * to. Rows are picked by their texts and screens are recognised by their view tags, so positions
 * in a list do not matter.
 */
package nl.obbetix.custom.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.obbetix.custom.booking.model.Entry;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BookingPart;
import standin.StandInServer;

/** The booking path of the reserveren unit against the stand-in booking server. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest
{
	private ObbeTix app;

	@Test
	public void aPartyOfTwoBooksAProductAndAnArrangementAndConfirms() throws Exception
	{
		// This is a party of two: a private sauna, then the arrival and departure screen whose
		// times are accepted, then all guests checked before the summary.
		start(2, 14);
		choose("Sauna & Wellness");
		choose("Privé sauna");
		tap(ViewIds.confirm_button);
		assertEquals("ArriveDepartureTime", screen().getTag());
		pressOk("Deze tijden houden wij");
		tap(ViewIds.confirm_button);
		forAllGuests();
		assertTrue(shown().contains("Aankomsttijd\n13:00\nVertrektijd\n17:00"));
		assertTrue(shown().contains("€90.00"));
		tap(ViewIds.confirm_button);
		tap(ViewIds.back_button);
		// Back at the categories the arrangement is added. Guest 2's treatment is then picked from
		// the collection list by a row that holds both texts.
		choose("Arrangementen");
		choose("Wellnessdag");
		tap(ViewIds.confirm_button);
		tap(ViewIds.confirm_button);
		forAllGuests();
		assertEquals("CollectionList", screen().getTag());
		choose("Gast 2", "Ontspanningsmassage");
		choose("Hot stone massage 60 min");
		tap(ViewIds.back_button);
		assertTrue(shown().contains("Gast 2\nHot stone massage 60 min"));
		tap(ViewIds.confirm_button);
		tap(ViewIds.confirm_button);
		assertEquals("MijnReservation", screen().getTag());
		assertTrue(shown().contains("1x Privé sauna €45.00") && shown().contains("1x Wellnessdag €89.50"));
		// The total is two persons for each item: 2 × 45.00 + 2 × 89.50 = 90.00 + 179.00 = 269.00.
		assertTrue(shown().contains("Totaal\n€269.00"));
		tap(ViewIds.confirm_button);
		customer("anna@example.nl", "0612345678");
		tap(ViewIds.contact_button);
		assertEquals("Uw aanvraag wordt verstuurd…", ShadowToast.getTextOfLatestToast());
		String id = confirm();

		assertEquals("EmailVerification", screen().getTag());
		BookingPart server = BookingPart.get();
		assertEquals("placed", server.state(id));
		List<String> booked = new ArrayList<>();
		for (String line : server.booked(id)) {
			// Each booked line loses its first field, up to the first space, and sorting removes
			// the server's order, so the six lines compare as plain values.
			booked.add(line.substring(line.indexOf(' ') + 1));
		}
		booked.sort(null);
		assertEquals(Arrays.asList("101 2030-05-14 10:00", "101 2030-05-14 10:00", "104 2030-05-14 13:00",
				"104 2030-05-14 13:00", "111 2030-05-14 10:00", "112 2030-05-14 10:00"), booked);
		// The mail holds the app's link scheme followed by the reservation id, which is the link
		// the next test opens.
		assertEquals("obbetix-fitland://reservering/" + id, server.lastMail("anna@example.nl"));
		assertTrue(server.contacts().toString().contains("Anna Jansen | anna@example.nl"));
	}

	@Test
	public void theLinkInTheMailConfirmsTheStoredReservation() throws Exception
	{
		start(1, 21);
		bookSaunaDay("link@example.nl", "0612345678");
		String id = confirm();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(BookingPart.get().lastMail("link@example.nl")));
		// The link must resolve to ObbeTix itself, so a click on it in the mail opens the app.
		assertEquals(ObbeTix.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

		openLink(link);
		assertEquals("Uw reservering bij Fitland Schiedam is ontvangen.", ShadowToast.getTextOfLatestToast());
		assertEquals("confirmed", BookingPart.get().state(id));
	}

	@Test
	public void theCustomerFormNeedsEveryFieldButCommentsAndAValidAddress() throws Exception
	{
		start(1, 22);
		// An empty phone keeps the form on UserDetails with an error on that field, and comments
		// stay optional.
		bookSaunaDay("form@example.nl", "");
		assertEquals("UserDetails", screen().getTag());
		assertEquals("Dit veld is verplicht.", ((EditText) find(ViewIds.phone_field)).getError().toString());
		assertEquals(null, ((EditText) find(ViewIds.comments_field)).getError());

		// This address is refused by a dialog, which must be dismissed before the next attempt
		// with a full address.
		customer("form@example", "0101234567");
		assertEquals("UserDetails", screen().getTag());
		assertEquals("Vul een geldig e-mailadres in.", message());
		ShadowDialog.getLatestDialog().dismiss();

		customer("form@example.nl", "0101234567");
		assertEquals("FinalMijnReservation", screen().getTag());
		assertFalse(find(ViewIds.confirm_button).isEnabled());
		((CheckBox) find(ViewIds.check_box)).setChecked(true);
		assertTrue(find(ViewIds.confirm_button).isEnabled());

		// The backs and a confirm come round to the customer form again, with the email still
		// filled in.
		tap(ViewIds.back_button);
		assertFalse(find(ViewIds.confirm_button).isEnabled());
		tap(ViewIds.back_button);
		tap(ViewIds.confirm_button);
		assertEquals("form@example.nl", ((EditText) find(ViewIds.email_field)).getText().toString());
	}

	@Test
	public void whatCannotBeBookedIsNotOfferedOrRefusedByTheServer() throws Exception
	{
		start(2, 23);
		// Some items are left out of the lists, and one listed arrangement is refused by a dialog
		// when chosen.
		assertFalse(listed().contains("Fitness"));
		choose("Arrangementen");
		assertFalse(listed().contains("Winterarrangement"));
		choose("Wellnessweekend");
		assertEquals("Dit product is niet te boeken bij Fitland Schiedam.", message());
		pressOk("Dit product");
		tap(ViewIds.back_button);
		choose("Sauna & Wellness");
		assertTrue(listed().contains("Privé sauna") && !listed().contains("Sauna oud tarief"));
		choose("Privé infraroodcabine");
		tap(ViewIds.confirm_button);
		tap(ViewIds.confirm_button);
		forAllGuests();
		tap(ViewIds.confirm_button);
		tap(ViewIds.confirm_button);
		customer("full@example.nl", "0612345678");
		String id = confirm();

		// The server refuses the placement. The message shows, the loading overlay is hidden
		// again, and the reservation stays reserved with nothing booked.
		assertEquals("Reserveren bij Fitland Schiedam is op dit moment niet mogelijk.", message());
		assertEquals(View.GONE, app.findViewById(ViewIds.loading_overlay).getVisibility());
		assertEquals("reserved", BookingPart.get().state(id));
		assertTrue(BookingPart.get().booked(id).isEmpty());

		pressOk("Reserveren bij");
		// Cancel asks first, then empties the reservation and returns to the first screen, where
		// the party count is asked.
		tap(ViewIds.cancel_button);
		pressOk("Alle producten worden verwijderd.");
		assertTrue(shown().contains("Aantal personen"));
	}

	@Test
	public void theServersStatusesAreToldToTheUser() throws Exception
	{
		// A link without an id gives the general error toast. openLink sets app, which startIn
		// then reuses.
		openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("obbetix-fitland://reservering/")));
		assertEquals("Er ging iets mis met uw reservering. Probeer het later opnieuw.", ShadowToast.getTextOfLatestToast());

		startIn(app, 1, 24);
		bookSaunaDay("twice@example.nl", "0612345678");
		confirm();
		assertEquals("EmailVerification", screen().getTag());
		tap(ViewIds.send_button);
		// Booking again with the same email while the first is still unverified gives the
		// not-yet-confirmed toast and stays on the final screen.
		startIn(app, 1, 24);
		bookSaunaDay("twice@example.nl", "0612345678");
		String second = confirm();
		assertEquals("Uw reservering is nog niet bevestigd. Controleer uw e-mail.", ShadowToast.getTextOfLatestToast());
		assertEquals("FinalMijnReservation", screen().getTag());

		openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("obbetix-fitland://reservering/" + second)));
		assertEquals("Uw reservering wacht op bevestiging.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreachableServerIsToldAndTheUserCanGoOn() throws Exception
	{
		app = AppHost.launch();
		BookingPart server = BookingPart.get();
		try {
			// While unreachable, both the location step and the final confirm must show the toast
			// and hide the overlay. finally makes the server reachable again even when an
			// assertion fails.
			server.setReachable(false);
			AppHost.show(app, "reserveren");
			dateAndParty(1, 25);
			tap(ViewIds.next_button);
			// The reset clears old toasts, so waitFor sees only a toast made by this choice.
			ShadowToast.reset();
			choose("Fitland Delft");
			AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Server not available", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, app.findViewById(ViewIds.loading_overlay).getVisibility());

			server.setReachable(true);
			choose("Fitland Delft");
			AppHost.waitFor(() -> "allcategories".equals(screen().getTag()));
			bookSaunaDay("down@example.nl", "0612345678");
			server.setReachable(false);
			ShadowToast.reset();
			confirm();
			assertEquals("Server not available", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, app.findViewById(ViewIds.loading_overlay).getVisibility());
		} finally {
			server.setReachable(true);
		}
	}

	@Test
	public void anIndentedReplyReadsAsAPlainOne() throws Exception
	{
		app = AppHost.launch();
		BookingPart server = BookingPart.get();
		try {
			// Indented replies must read the same as plain ones: the same filtering of lists, and
			// two booked lines for one guest with an arrangement and a massage.
			server.setIndented(true);
			startIn(app, 1, 26);
			choose("Arrangementen");
			assertFalse(listed().contains("Winterarrangement"));
			choose("Wellnessdag");
			tap(ViewIds.confirm_button);
			assertEquals("PreferredTime", screen().getTag());
			tap(ViewIds.confirm_button);
			forAllGuests();
			choose("Gast 1", "Ontspanningsmassage");
			choose("Hot stone massage 60 min");
			tap(ViewIds.back_button);
			tap(ViewIds.confirm_button);
			tap(ViewIds.confirm_button);
			tap(ViewIds.confirm_button);
			customer("indent@example.nl", "0612345678");
			String id = confirm();
			assertEquals("placed", server.state(id));
			assertEquals(2, server.booked(id).size());
			assertTrue(server.booked(id).toString().contains(" 112 2030-05-26 10:00"));
		} finally {
			server.setIndented(false);
		}
	}

	@Test
	public void theArrivalAndDepartureDaysAreThePickedOnes() throws Exception
	{
		app = AppHost.launch();
		AppHost.show(app, "reserveren");
		ViewParent parent = ReservationView.flipper;
		// The ReservationView is found by walking up from the static flipper, because the day
		// screen is opened through a static method that needs it.
		while (!(parent instanceof ReservationView)) {
			parent = parent.getParent();
		}
		ReservationView reservation = (ReservationView) parent;
		ReservationView.showArriveDepartureDayTime(reservation, new Entry());
		View days = ReservationView.flipper.findViewWithTag("ArriveDepartureDayTime");
		int[] fields = {ViewIds.arrival_date, ViewIds.departure_date};
		for (int i = 0; i < fields.length; i++) {
			days.findViewById(fields[i]).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// Arrival is set on day 27 and departure on day 28 (i = 0, 1). DatePicker months count
			// from zero, so 4 is the fifth month, matching the -05- in the expected dates.
			picker.updateDate(2030, 4, 27 + i);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		assertEquals(Date.valueOf("2030-05-27"), reservation.startDate);
		assertEquals(Date.valueOf("2030-05-28"), reservation.endDate);
	}

	// ---- the user's steps ----

	private void start(int party, int day) throws Exception
	{
		// start launches a fresh app, while startIn can reuse one already open.
		app = AppHost.launch();
		startIn(app, party, day);
	}

	/** Party, names and date on the first screen, then the first location's categories. */
	private void startIn(ObbeTix activity, int party, int day)
	{
		app = activity;
		AppHost.show(app, "reserveren");
		dateAndParty(party, day);
		tap(ViewIds.next_button);
		choose("Fitland Schiedam");
		AppHost.waitFor(() -> "allcategories".equals(screen().getTag()));
	}

	private void dateAndParty(int party, int day)
	{
		((android.widget.Spinner) find(ViewIds.option_spinner)).setSelection(party - 1);
		idle();
		ViewGroup persons = (ViewGroup) find(ViewIds.person_container);
		for (int i = 0; i < persons.getChildCount(); i++) {
			((EditText) persons.getChildAt(i).findViewById(ViewIds.first_name_field)).setText(i == 0 ? "Anna" : "Bart");
			((EditText) persons.getChildAt(i).findViewById(ViewIds.last_name_field)).setText("Jansen");
		}
		tap(ViewIds.date_field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month index 4 as above, with the test's own day.
		picker.updateDate(2030, 4, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** From the categories to the customer form, filled in: a sauna day for the whole party at 10:00. */
	private void bookSaunaDay(String email, String phone)
	{
		choose("Sauna & Wellness");
		choose("Dagentree sauna");
		tap(ViewIds.confirm_button);
		tap(ViewIds.confirm_button);
		forAllGuests();
		tap(ViewIds.confirm_button);
		tap(ViewIds.confirm_button);
		customer(email, phone);
	}

	private void forAllGuests()
	{
		ViewGroup guests = (ViewGroup) find(ViewIds.guest_container);
		for (int i = 0; i < guests.getChildCount(); i++) {
			((CheckBox) guests.getChildAt(i).findViewById(ViewIds.check_box)).setChecked(true);
		}
		tap(ViewIds.confirm_button);
	}

	/** Fills the customer form (on it, or from my reservation) and continues. */
	private void customer(String email, String phone)
	{
		// values and fields run in parallel: values[i] goes into fields[i].
		String[] values = {"Anna", "Jansen", email, phone, "Dorpsstraat 1", "3111 AA", "Schiedam", "Nederland"};
		int[] fields = {ViewIds.first_name_field, ViewIds.last_name_field, ViewIds.email_field, ViewIds.phone_field,
				ViewIds.address_field, ViewIds.postal_code_field, ViewIds.city_field, ViewIds.country_field};
		for (int i = 0; i < fields.length; i++) {
			((EditText) find(fields[i])).setText(values[i]);
		}
		tap(ViewIds.confirm_button);
	}

	/** Accepts the terms and confirms; waits for the booking server's answers; the reservation id. */
	private String confirm()
	{
		((CheckBox) find(ViewIds.check_box)).setChecked(true);
		tap(ViewIds.confirm_button);
		View overlay = app.findViewById(ViewIds.loading_overlay);
		// The hidden overlay marks the end of the server's answers. AppSession.readSessionId then
		// gives the id the reservation got.
		AppHost.waitFor(() -> overlay.getVisibility() == View.GONE);
		return AppSession.readSessionId(app);
	}

	/** Opens the app from a link, as the browser would, and accepts the confirmation dialog. */
	private void openLink(Intent link) throws Exception
	{
		// The server is started before ObbeTix is built from the link, and the wait on the menu
		// lets the app finish loading before the unit is shown.
		StandInServer.start();
		app = Robolectric.buildActivity(ObbeTix.class, link).setup().get();
		AppHost.waitFor(() -> AppHost.menuSize(app) > 0);
		AppHost.show(app, "reserveren");
		ShadowToast.reset();
		pressOk("Uw e-mailadres is bevestigd.");
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static void pressOk(String message)
	{
		// Only a showing dialog whose message starts with the text is accepted, and its positive
		// button is clicked. String.valueOf turns a null message into "null" instead of throwing.
		// When no dialog matches, the test fails with the text.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith(message)) {
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no dialog " + message);
	}

	private static String message()
	{
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Runs what the main looper holds now. */
	private static void idle()
	{
		AppHost.waitFor(() -> true);
	}

	private static View screen()
	{
		return ReservationView.flipper.getCurrentView();
	}

	private static View find(int id)
	{
		return screen().findViewById(id);
	}

	private String shown()
	{
		return AppHost.describe(app);
	}

	private static void tap(int id)
	{
		find(id).performClick();
		idle();
	}

	private static ListView list()
	{
		// Most screens list their rows in item_list, but the collection list uses
		// collection_items.
		return (ListView) (find(ViewIds.item_list) != null ? find(ViewIds.item_list) : find(ViewIds.collection_items));
	}

	/** The texts of all rows of the shown list. */
	private static String listed()
	{
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for each index.
			out.append(text(list().getAdapter().getView(i, null, list())));
		}
		return out.toString();
	}

	/** Taps the row of the shown list that holds all the texts. */
	private static void choose(String... texts)
	{
		ListView list = list();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row matches when its joined text contains every given text, e.g. both "Gast 2" and
			// a treatment. The first match is clicked.
			if (Arrays.stream(texts).allMatch(text(row)::contains)) {
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + Arrays.toString(texts));
	}

	private static String text(View view)
	{
		// A TextView gives its text plus a newline, a group joins its children depth-first, and
		// any other view gives an empty string.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}
}
