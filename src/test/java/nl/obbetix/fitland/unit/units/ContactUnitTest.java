/*
 * Tests the contact page: its card links, the map image, the message counter, sending a signup
 * (accepted, rejected and digest-padding cases), the locator, the share row and the push consent
 * dialog. Controls are found by type and screen order through views. EditText 0 is the e-mail
 * field and 1 the message, while ImageButton 0 is the locator, 1 is send, and 2 to 4 are mail,
 * Facebook and Twitter. The @Config registers FixedGeocoder, so address lookups return whatever
 * list a test puts in its static field. Signups and device registrations are checked on
 * SignupPart.
 */
package nl.obbetix.fitland.unit.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.obbetix.base.AppStrings;
import nl.obbetix.facebook.graphapi.FacebookGraphClient;
import nl.obbetix.facebook.graphapi.FeedHost;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.functions.SelfLoadingImageView;
import nl.obbetix.twitter.PrepareRequestTokenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.SignupPart;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContactUnitTest.FixedGeocoder.class)
public class ContactUnitTest
{
	/** Geocoder answers set by the test (GeocodeTask makes its own Geocoder). */
	@Implements(Geocoder.class)
	public static class FixedGeocoder
	{
		/**
		 * Volatile so that a list set by the test is seen by whatever thread calls
		 * getFromLocation. It starts empty.
		 */
		static volatile List<Address> addresses = new ArrayList<>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max)
		{
			// Ignores the coordinates and max and always returns the list the test set.
			return addresses;
		}
	}

	/** The views of a type under root, in screen order. */
	public static <T extends View> List<T> views(View root, Class<T> type)
	{
		// Collects in pre-order: the root first if it matches, then each child's subtree in child
		// index order. This gives the screen order the tests index into.
		List<T> out = new ArrayList<>();
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	private static TextView textView(View root, String text)
	{
		for (TextView view : views(root, TextView.class)) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		// A missing text fails the test, so a bare call such as textView(page, "5/150") works as
		// an assertion.
		throw new AssertionError("no text " + text);
	}

	/** Fills in the e-mail field and message and presses send; returns the e-mail field. */
	private static EditText send(ViewGroup page, String email, String message)
	{
		List<EditText> fields = views(page, EditText.class);
		fields.get(0).setText(email);
		fields.get(1).setText(message);
		// ImageButton 1 is the send button, and settle lets validation, posting and the resulting
		// dialog finish.
		views(page, ImageButton.class).get(1).performClick();
		AppHost.settle();
		return fields.get(0);
	}

	@Test
	public void contactCardLinksPhoneAndEmailLoadsItsMapAndCountsTheMessage() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "contact");

		textView(page, "Fitland Centrum");
		URLSpan[] mail = textView(page, "info@fitland.example").getUrls();
		assertEquals("mailto:info@fitland.example", mail[0].getURL());
		assertEquals("tel:0201234567", textView(page, "0201234567").getUrls()[0].getURL());

		SelfLoadingImageView map = views(page, SelfLoadingImageView.class).get(0);
		AppHost.waitFor(() -> map.getDrawable() != null);
		// The map image is loaded at its width of 640 pixels.
		assertEquals(640, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());

		// Typing "Hallo", 5 characters, makes the counter read 5/150.
		views(page, EditText.class).get(1).setText("Hallo");
		textView(page, "5/150");
	}

	@Test
	public void sendPostsAddressKeyAndMessageAndShowsTheSentDialog() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "contact");
		// nanoTime makes the address unique, so the signup found afterwards cannot come from an
		// earlier run.
		String email = "sporter" + System.nanoTime() + "@fitland.example";

		send(page, email, "Graag de nieuwsbrief");

		AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(AppStrings.emailSentMessage, shadowOf(sent).getMessage());
		assertTrue(sent.isShowing());
		assertEquals("Graag de nieuwsbrief", SignupPart.current().signups("fitland").get(email));
	}

	@Test
	public void aBadAddressIsMarkedRedAndNotPosted() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "contact");
		// The latest dialog is kept so that, after sending, sameness shows that no sent dialog
		// appeared.
		Dialog before = ShadowDialog.getLatestDialog();

		EditText field = send(page, "geen-adres@fitland", "x");

		assertSame(before, ShadowDialog.getLatestDialog());
		// Comparing constant states checks that the field uses the red background drawable.
		assertSame(app.getResources().getDrawable(R.drawable.email_edittext_style_red).getConstantState(),
				field.getBackground().getConstantState());
		assertFalse(SignupPart.current().signups("fitland").containsKey("geen-adres@fitland"));
	}

	@Test
	public void keyOfAnAddressWhoseDigestStartsWithZeroesIsPaddedAndAccepted() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "contact");
		// A unique message shows that this send stored it, whatever the address already held.
		String message = "padding " + System.nanoTime();

		// MD5("lid257@fitland.example" + phrase) = 003ef462...: 30 digits before padding
		send(page, "lid257@fitland.example", message);

		assertEquals(AppStrings.emailSentMessage, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals(message, SignupPart.current().signups("fitland").get("lid257@fitland.example"));
	}

	@Test
	public void locatorPutsTheGeocodedAddressOfTheFixIntoTheMessage() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "contact");
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// GPS is on and network is off. The locator then uses the GPS fix and shows the
		// networkDisabled toast.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.3791);
		fix.setLongitude(4.9003);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(new Locale("nl", "NL"));
		address.setAddressLine(0, "Stationsplein 1");
		address.setPostalCode("1012 AB");
		address.setLocality("Amsterdam");
		address.setCountryName("Nederland");
		// Whatever coordinates are asked for, the lookup gets this one address.
		FixedGeocoder.addresses = List.of(address);
		EditText message = views(page, EditText.class).get(1);
		message.setText("Ik ben hier: ");

		views(page, ImageButton.class).get(0).performClick();

		AppHost.waitFor(() -> message.getText().toString().contains("Stationsplein"));
		// The address is appended to the text already typed: address line, then postal code and
		// locality, then country, with ",\n" after each of the first two and a final "\n".
		assertEquals("Ik ben hier: Stationsplein 1,\n1012 AB Amsterdam,\nNederland\n", message.getText().toString());
		assertEquals(AppStrings.networkDisabled, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareRowStartsTheMailChooserFacebookPostAndTwitter() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "contact");
		List<ImageButton> buttons = views(page, ImageButton.class);

		// The mail button starts a chooser around an ACTION_SEND whose attachment is an existing
		// file.
		buttons.get(2).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Bekijk de app van Fitland Sport & Wellness", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());

		assertFalse(FacebookGraphClient.getSession().isSessionValid());
		// The Facebook button needs a session, and FeedHost.signIn completes the sign-in it
		// starts.
		buttons.get(3).performClick();
		FeedHost.signIn(app);
		assertTrue(FacebookGraphClient.getSession().isSessionValid());

		// Twitter: the sign-in starts, or with accepted tokens the tweet goes out and its result shows
		buttons.get(4).performClick();
		// Two outcomes are accepted: a started Twitter sign-in, or a toast with the tweet's
		// result.
		AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
				|| AppStrings.TWEET_SUCCESS.equals(ShadowToast.getTextOfLatestToast())
				|| AppStrings.TWEET_FAILURE.equals(ShadowToast.getTextOfLatestToast()));
		Intent signIn = shadowOf(app).getNextStartedActivity();
		if (signIn != null) {
			assertEquals(PrepareRequestTokenActivity.class.getName(), signIn.getComponent().getClassName());
		}
	}

	@Test
	public void consentAcceptedTurnsPushOnAndIsNotAskedAgain() throws Exception
	{
		ObbeTix app = AppHost.launch();
		// On first launch the latest dialog is the consent question, whose message starts with the
		// app's name.
		AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Fitland " + AppStrings.firstTimeMessage, shadowOf(consent).getMessage());

		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting registers the stored deviceId with SignupPart, which happens in the
		// background.
		AppHost.waitFor(() -> SignupPart.current().devices("fitland")
				.contains(app.getSharedPreferences("cloudToPhonefitland", 0).getString("deviceId", "none")));

		ObbeTix again = AppHost.launch();
		// No new dialog appears on the second launch, and the toggle there reflects the choice
		// made.
		assertSame(consent, ShadowDialog.getLatestDialog());
		assertTrue(views(AppHost.show(again, "contact"), ToggleButton.class).get(0).isChecked());
	}

	@Test
	public void consentDeclinedLeavesPushOffAndIsNotAskedAgain() throws Exception
	{
		ObbeTix app = AppHost.launch();
		AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();

		consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.settle();
		assertFalse(consent.isShowing());

		ObbeTix again = AppHost.launch();
		assertSame(consent, ShadowDialog.getLatestDialog());
		assertFalse(views(AppHost.show(again, "contact"), ToggleButton.class).get(0).isChecked());
		// Declining stores no deviceId at all.
		assertEquals(null, again.getSharedPreferences("cloudToPhonefitland", 0).getString("deviceId", null));
	}
}
