/*
 * Checks the push toggle on the contact page. Turning it on registers the deviceId kept in the
 * "cloudToPhonefitland" preferences with SignupPart, turning it off removes it, and a later launch
 * shows the toggle off again.
 */
package nl.obbetix.fitland.functions;

import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.widget.ToggleButton;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.unit.units.ContactUnitTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.SignupPart;

@RunWith(RobolectricTestRunner.class)
public class CloudToPhoneTest
{
	private static boolean registered(SharedPreferences preferences)
	{
		// When no deviceId is stored, "none" is looked up instead.
		return SignupPart.current().devices("fitland").contains(preferences.getString("deviceId", "none"));
	}

	@Test
	public void pushToggleRegistersAndUnregistersTheDeviceAndTheChoiceIsKept() throws Exception
	{
		ObbeTix app = AppHost.launch();
		SharedPreferences preferences = app.getSharedPreferences("cloudToPhonefitland", 0);
		// The toggle is the first ToggleButton on the contact page in screen order.
		ToggleButton toggle = ContactUnitTest.views(AppHost.show(app, "contact"), ToggleButton.class).get(0);
		assertFalse(toggle.isChecked());

		toggle.performClick();
		AppHost.waitFor(() -> registered(preferences));

		toggle.performClick();
		AppHost.waitFor(() -> !registered(preferences));

		ObbeTix again = AppHost.launch();
		assertFalse(ContactUnitTest.views(AppHost.show(again, "contact"), ToggleButton.class).get(0).isChecked());
	}
}
