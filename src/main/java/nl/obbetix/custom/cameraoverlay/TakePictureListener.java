/*
 * Starts a capture when the shutter button is clicked, passing the activity's three callbacks to
 * takePicture.
 */
package nl.obbetix.custom.cameraoverlay;

import android.view.View;

final class TakePictureListener implements View.OnClickListener {
	final CameraScreenActivity activity;
	
	TakePictureListener(CameraScreenActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(View view) {
		// Disabled first so that repeated clicks cannot call takePicture again during a capture.
		activity.shutterButton.setEnabled(false);
		activity.camera.takePicture(activity.shutterCallback, activity.rawCallback, activity.jpegCallback);
	}
}
