/*
 * Click handler that builds the confirmation screen again with true and advances to it. Loading is
 * switched on and then off again around these calls, all on the same thread.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class RetryClickListener implements android.view.View.OnClickListener{

	RetryClickListener(ReservationView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	
		owner.setLoading(true);
		owner.showConfirmation(true);
		ReservationView.showNextView();
		owner.setLoading(false);
	}
	
	final ReservationView owner;
	
}
