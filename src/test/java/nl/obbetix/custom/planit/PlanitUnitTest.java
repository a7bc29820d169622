/*
 * Opens the planit unit's page and drives its time button through the picker dialog, checking the
 * text shown below it and the toast for times outside 09:00 to 17:30. The view field is set by
 * open, so choose works only after it. choose clicks child 3 of the view, sets and confirms the
 * latest dialog, and reads child 4.
 */
package nl.obbetix.custom.planit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import nl.obbetix.fitland.ObbeTix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PlanitUnitTest
{
	private static final String REFUSED = "De door u gekozen tijd is niet beschikbaar. Selecteer een tijd tussen 9:00 en 17:30";

	private PlanitView view;

	private ObbeTix open() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "planit");
		view = (PlanitView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
		return app;
	}

	/** Taps the button, sets the time in the picker and confirms it; returns the text shown below. */
	private String choose(int hour, int minute)
	{
		((Button) view.getChildAt(3)).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		return ((TextView) view.getChildAt(4)).getText().toString();
	}

	@Test
	public void planitShowsItsCodeAndTheTimeChosenWithinTheRange() throws Exception
	{
		ObbeTix app = open();
		String shown = AppHost.describe(app);
		assertTrue(shown.contains("Planit-code: FIT-2024"));
		assertTrue(shown.contains("Kies een tijd tussen 09:00 en 17:30"));
		assertEquals("Nog geen tijd gekozen", ((TextView) view.getChildAt(4)).getText().toString());

		// A refused time leaves the previous text in place, here the initial one.
		assertEquals("Nog geen tijd gekozen", choose(18, 0));
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		assertEquals("Gekozen tijd: 10:05", choose(10, 5));
	}

	@Test
	public void theRangeEndsAreIncludedAndTheMinutesBeyondThemRefused() throws Exception
	{
		open();
		assertEquals("Gekozen tijd: 09:00", choose(9, 0));
		assertEquals("Gekozen tijd: 17:30", choose(17, 30));
		// Clearing the toasts first means the REFUSED check below can pass only on a toast raised
		// by this choice, not by an earlier one.
		ShadowToast.reset();
		// 17:31 is one minute past the end of the range, so the text keeps the last accepted time,
		// 17:30.
		assertEquals("Gekozen tijd: 17:30", choose(17, 31));
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertEquals("Gekozen tijd: 17:30", choose(8, 59));
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
	}
}
