/*
 * Swallows every touch on the loading overlay by returning true, so views beneath it get no touch
 * events while loading runs.
 */
package nl.obbetix.facebook.graphapi;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements android.view.View.OnTouchListener {
	ConsumeTouchListener(FeedFragment feedFragment) {
		owner = feedFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	final FeedFragment owner;
}
