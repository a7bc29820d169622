/*
 * Receives the raw image data from takePicture and does nothing with it; the JPEG callback handles
 * the picture.
 */
package nl.obbetix.custom.cameraoverlay;

import android.hardware.Camera;

final class RawPictureCallback implements Camera.PictureCallback {
	final CameraScreenActivity activity;
	
	RawPictureCallback(CameraScreenActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public final void onPictureTaken(final byte[] data, final Camera camera) {
	
	}
}
