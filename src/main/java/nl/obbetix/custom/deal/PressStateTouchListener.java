/*
 * Switches the given ImageView between the pressed and normal button drawables as a touch goes
 * down and up.
 */
package nl.obbetix.custom.deal;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import nl.obbetix.res.DrawableIds;

final class PressStateTouchListener implements View.OnTouchListener {
	private final ImageView imageView;

	PressStateTouchListener(final ImageView imageView) {
		this.imageView = imageView;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		// Returning true consumes the down, up and outside events. Any other action, such as a
		// move, returns false, so the listener does not consume it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.imageView.setImageResource(DrawableIds.buttonPressed);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.imageView.setImageResource(DrawableIds.buttonNormal);
		} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.imageView.setImageResource(DrawableIds.buttonNormal);
		} else {
			return false;
		}

		return true;
	}
}
