/*
 * Closes the picture preview screen when the close button is clicked, without saving or setting a
 * result.
 */
package nl.obbetix.custom.cameraoverlay;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final CatSaveImage catSaveActivity;
	
	CloseClickListener(CatSaveImage activity) {
		this.catSaveActivity = activity;
		
	}
	
	@Override
	public final void onClick(View v) {
        catSaveActivity.finish();
	}


}
