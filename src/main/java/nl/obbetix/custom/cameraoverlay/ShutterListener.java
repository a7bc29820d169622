/*
 * Shutter callback passed to takePicture; onShutter does nothing at the moment of capture.
 */
package nl.obbetix.custom.cameraoverlay;

import android.hardware.Camera;

final class ShutterListener implements Camera.ShutterCallback {
	final CameraScreenActivity activity;
	
	ShutterListener(CameraScreenActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public final void onShutter() {
	}

}
