/*
 * Consumes every touch on the view it is set on, so touches never reach the views beneath it.
 */
package nl.obbetix.custom.card;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

	final CardFullActivity activity;

	ConsumeTouchListener(CardFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
