package nl.obbetix.custom.card;

import android.view.View;

/**
 * Acts only when the number field is empty. Otherwise a click does nothing.
 */
final class ValidateClickListener implements View.OnClickListener {
	
	final CardView owner;
	
	ValidateClickListener(CardView cardView) {
		owner = cardView;
	}

	@Override
	public final void onClick(View v) {
		if (owner.numberField.getText().toString().equals("")) {
			owner.cameraController.showSourceDialog(owner.firstLoad);
			if (owner.firstLoad) {
				// The photo hint is shown only on the first load.
				owner.showPhotoHint();
			}
		}
	}
}
