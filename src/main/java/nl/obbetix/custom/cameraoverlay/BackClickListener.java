/*
 * Handles the back button on the camera screen: sets result code 20 on the activity, then closes
 * it.
 */
package nl.obbetix.custom.cameraoverlay;

import android.util.Log;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CameraScreenActivity activity;
	
	BackClickListener(CameraScreenActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(View v) {
		Log.d("CAMERA", "btn back clicked");
		activity.setResult(20);  
		activity.finish();

	}
}
