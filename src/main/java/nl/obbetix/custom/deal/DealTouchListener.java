/*
 * Consumes every touch on the loading overlay by returning true, so views beneath it get no input
 * while loading.
 */
package nl.obbetix.custom.deal;

import android.view.MotionEvent;
import android.view.View;

final class DealTouchListener implements View.OnTouchListener {

	final DealView dealView;

	DealTouchListener(DealView dealView) {
		
		this.dealView = dealView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		
		return true;
	}
}
