/*
 * Swaps the image to a pressed drawable on touch down, and back to the normal one on up or
 * outside.
 */
package nl.obbetix.custom.card;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import nl.obbetix.R;

final class ButtonPressTouchListener implements View.OnTouchListener {

	private final ImageView imageView;
	
	ButtonPressTouchListener(ImageView imgView) {
		imageView = imgView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			imageView.setImageResource(R.drawable.button_pressed);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			imageView.setImageResource(R.drawable.button_normal);
		} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			imageView.setImageResource(R.drawable.button_normal);
		}
		// Returning false leaves the event unconsumed, so the touched view still does its own
		// click handling.
		return false;
	}
}
