/*
 * Opens a share dialog when the view is clicked, listing Constants.shareOptions as rows. The index
 * of the row the user picks goes to a ShareOptionClickListener, which acts on the CatSaveImage
 * held here.
 */
package nl.obbetix.custom.cameraoverlay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import nl.obbetix.R;
import nl.obbetix.base.Constants;

final class SaveImageClickListener implements
		View.OnClickListener {

	final CatSaveImage saveImage;

	SaveImageClickListener(CatSaveImage image) {
		saveImage = image;
	}

	@Override
	public final void onClick(View v) {
		CharSequence[] shareOptions = Constants.shareOptions;
		ArrayAdapter<CharSequence> spinner_adapter = new ArrayAdapter<>(CatSaveImage.appContext,
				android.R.layout.simple_spinner_dropdown_item, shareOptions);
		// The builder takes the CatSaveImage activity as its context, while the adapter uses the
		// application context.
		final AlertDialog.Builder builder = new AlertDialog.Builder(saveImage);
		builder.setTitle(CatSaveImage.appContext.getString(R.string.share_title));
		// Row order in Constants.shareOptions must match the indices 0, 1 and 2 that
		// ShareOptionClickListener tests.
		builder.setAdapter(spinner_adapter, new ShareOptionClickListener(this));
		builder.show();
	}
}
