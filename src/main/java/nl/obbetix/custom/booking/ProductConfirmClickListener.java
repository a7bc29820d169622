/*
 * Click handler that takes the given amount off the owner's total price, goes back one view and
 * removes the ProductConfirmation view.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class ProductConfirmClickListener implements View.OnClickListener {

	private final ReservationView owner ;
		
	ProductConfirmClickListener(ReservationView owner,
			Double totalAmount) {
		super();
		this.owner = owner;
		amount = totalAmount;
	}

	@Override
	public void onClick(View v) {
		// The Double is unboxed here, so a null amount would throw a NullPointerException.
		owner.totalPrice = owner.totalPrice - amount;
		ReservationView.showPreviousView();
		owner.removeViewByTag("ProductConfirmation");
	}

	private final Double amount;
}
