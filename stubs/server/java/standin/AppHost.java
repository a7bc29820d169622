package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import nl.obbetix.base.BaseUnit;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Host side of the stand-in (not part of the app): starts the stand-in server and ObbeTix under
 * Robolectric as a launcher would, lets the app's threads and the main looper run until a
 * condition holds, and reads back what the screen shows.
 */
public final class AppHost
{
	private AppHost()
	{
	}

	/** Starts the server and ObbeTix, and waits until the unit list is shown or has failed. */
	public static ObbeTix launch() throws IOException
	{
		StandInServer.start();
		// Robolectric's clock starts near 0; set it to the wall clock that the app also reads
		SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
		ObbeTix app = Robolectric.buildActivity(ObbeTix.class).setup().get();
		waitFor(() -> menuSize(app) > 0 || ShadowDialog.getLatestDialog() != null);
		settle();
		return app;
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds. */
	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Lets background work that the app started finish: the main looper runs for half a second. */
	public static void settle()
	{
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Selects the menu item of the named unit, as a tap would, and waits until the unit has
	 * loaded; returns its page in the content flipper.
	 */
	public static ViewGroup show(ObbeTix app, String unitName)
	{
		int index = app.getUnits().indexOf(unit(app, unitName));
		app.getMenuController().selectMenuItem(index);
		View loader = app.findViewById(R.id.loader);
		waitFor(() -> loader.getVisibility() != View.VISIBLE);
		settle();
		return (ViewGroup) ((ViewGroup) app.findViewById(R.id.contentholder)).getChildAt(index);
	}

	/** The served unit of that name, as the app read it from the unit list. */
	public static BaseUnit unit(ObbeTix app, String unitName)
	{
		for (Object unit : app.getUnits()) {
			if (((BaseUnit) unit).getName().equals(unitName)) {
				return (BaseUnit) unit;
			}
		}
		throw new AssertionError("no unit named " + unitName);
	}

	public static int menuSize(Activity app)
	{
		ViewGroup menu = app.findViewById(R.id.menu_linearLayout);
		int items = 0;
		for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
			if (menu.getChildAt(i).getId() != View.NO_ID) {
				items++;
			}
		}
		return items;
	}

	/** The texts the user sees: visible TextViews, and the page a WebView shows, in screen order. */
	public static String describe(Activity activity)
	{
		StringBuilder out = new StringBuilder();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog: ").append(shadowOf(dialog).getMessage()).append('\n');
		}
		describe(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out)
	{
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(text.toString().trim()).append('\n');
			}
		} else if (view instanceof WebView) {
			org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) view);
			String data = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
					: web.getLastLoadData() != null ? web.getLastLoadData().data : null;
			String url = web.getLastLoadedUrl();
			out.append("web: ").append(data != null ? data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() : url).append('\n');
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			if (group instanceof android.widget.ViewFlipper) {
				View shown = ((android.widget.ViewFlipper) group).getCurrentView();
				if (shown != null) {
					describe(shown, out);
				}
				return;
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the window into a PNG file. Needs the native graphics mode. */
	public static void screenshot(Activity activity, File file) throws IOException
	{
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
