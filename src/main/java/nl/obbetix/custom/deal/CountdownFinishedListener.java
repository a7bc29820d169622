package nl.obbetix.custom.deal;

import nl.obbetix.base.controls.CountdownListener;

/**
 * Only swaps to the inactive image and hides the buttons; dealActive keeps its old value until the
 * next refreshDeal.
 */
final class CountdownFinishedListener implements CountdownListener {

	@Override
	public final void onFinished() {
		
		// Time is up, show the image of the inactive deal.
		DealView.refreshImage(false);
		
	}
}
