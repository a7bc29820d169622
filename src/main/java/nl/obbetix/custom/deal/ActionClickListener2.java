package nl.obbetix.custom.deal;

import android.view.View;

final class ActionClickListener2 implements View.OnClickListener {
	public final void onClick(View view)
	{
		// Without a card number the form is opened or its e-mail cleared; otherwise the deal is
		// saved for the stored card.
		if (DealView.cardModel == null || DealView.cardModel.getCustomerCode().equals("")) {
			if (!DealView.formShown) {
				DealView.showFormScreen();
			} else {
				DealView.emailView.setText("");
			}

			DealView.showNextScreen();
		} else {
			DealView.saveDeal();
		}
	}
}
