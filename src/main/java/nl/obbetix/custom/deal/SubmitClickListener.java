/*
 * Submits the card only after validateForm accepts the fields and fills cardModel.
 */
package nl.obbetix.custom.deal;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View arg0) {
		
		if (DealView.validateForm()) {
			
			DealView.submitCard();
			
		}
	}
}
