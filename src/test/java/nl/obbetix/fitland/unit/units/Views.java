package nl.obbetix.fitland.unit.units;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AppHost;

/** What the media tests look at on the screen, and a finger's tap. */
public final class Views
{
	/** The sizes of the served pictures (stubs/data/cms), one for each: photos, video previews, PDF thumbnails. */
	public static final String ZWEMBAD = "320x240", FITNESS = "300x200", SAUNA = "240x320", RONDLEIDING = "160x120",
			SPINNING = "150x100", ROOSTER = "120x160", PRIJZEN = "110x150";

	private Views()
	{
	}

	/** The views of a type under a view, in screen order. */
	public static List<View> views(View view, Class<?> type)
	{
		List<View> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Whether an ImageView shows a picture of that size (width x height). */
	public static boolean shows(View view, String size)
	{
		if (!(((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
		return bitmap != null && size.equals(bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	/** A finger down and up on the view, and the wait before it counts as a single tap. */
	public static void tap(View view)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** The next activity that the activity starts, once it has started one. */
	public static Intent started(Activity activity)
	{
		Intent[] intent = new Intent[1];
		AppHost.waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return intent[0];
	}
}
