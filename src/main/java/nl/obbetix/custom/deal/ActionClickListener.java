/*
 * Handles a tap on the deal's details button, choosing a path by whether a card view exists and
 * whether the current deal is already saved in preferences. Without a card view it builds the
 * details screen once, refills it and flips to it. With a card view it opens the voucher screen
 * and dispatches the card id. In either path, a saved deal instead gets an "already taken" alert
 * whose Ok button only closes it.
 */
package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.view.View;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.BaseEvents;
import nl.obbetix.custom.card.CardView;

final class ActionClickListener implements View.OnClickListener {

	final DealView dealView;

	ActionClickListener(DealView dealView) {

		this.dealView = dealView;
	}

	@Override
	public final void onClick(View view) {

		if (CardView.getInstance() == null) {

			if (!DealView.isDealSaved()) {

				if (!DealView.detailsLoaded) {

					DealView.showDetailsScreen();
				}

				DealView.populateDeal();

				DealView.showNextScreen();

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(DealView.context);
				builder.setTitle("");
				builder.setMessage(AppStrings.dealAlreadyTaken)
						.setCancelable(true)
						.setPositiveButton("Ok",
								new NoOpDialogListener(this));
				AlertDialog alert = builder.create();
				alert.show();

			}

		} else {

			// checkUserAccount needs a real, non-preview card with a customer code. If it fails,
			// the voucher screen opens with true, and the saved-deal check is skipped.
			if (DealView.checkUserAccount()) {

				if (!DealView.isDealSaved()) {

					CardView.showVoucherScreen(false);
					BaseEvents.dispatchValue(CardView.getCardId().intValue());

				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(DealView.context);
					builder.setTitle("");
					builder.setMessage(AppStrings.dealAlreadyTaken)
							.setCancelable(true)
							.setPositiveButton("Ok",
									new NoOpConfirmListener(this));
					AlertDialog alert = builder.create();
					alert.show();

				}

			} else {

				CardView.showVoucherScreen(true);
				BaseEvents.dispatchValue(CardView.getCardId().intValue());

			}
		}
	}
}
