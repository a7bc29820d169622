/*
 * Switches the camera screen between the front camera and the default camera. It releases the open
 * camera, flips the activity's cameraFacing and cameraId, then calls surfaceCreated with the saved
 * holder, which opens and previews the new choice.
 */
package nl.obbetix.custom.cameraoverlay;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class CameraToggleListener implements View.OnClickListener {
	final CameraScreenActivity activity;
	
	CameraToggleListener(CameraScreenActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(final View v) {
		// The current camera is released first, since surfaceCreated opens a new one.
		activity.camera.stopPreview();
		activity.camera.release();
		activity.camera = null;
		activity.previewing = false;

        // From front it returns to -1, the default camera. Otherwise it looks for a front camera,
        // and when none exists cameraFacing is left unchanged and the default camera reopens.
        if(activity.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
             activity.cameraFacing = -1;
        } else {        
        	boolean hasCamera = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        	if( ! hasCamera){
        	     Toast.makeText(activity, "No camera on this device", Toast.LENGTH_LONG).show();
        	} else {

	        	activity.cameraId = findFrontFacingCamera(activity);
	        	if(activity.cameraId < 0){
	        	     Toast.makeText(activity, "Uw telefoon ondersteunt deze functie niet.", Toast.LENGTH_LONG).show();
	        	} else {
	        		activity.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
	        	}
        	}
		}
		activity.surfaceCreated(activity.holder);
	} //end onClick method
	
	/**
	 * Returns the index of the first camera whose CameraInfo reports front facing, or -1 when
	 * there is none. With back at 0 and front at 1 it returns 1.
	 */
	private int findFrontFacingCamera(CameraScreenActivity activity) {
	    int cameraId = -1;
	    // Search for the front facing camera
	    int numberOfCameras = Camera.getNumberOfCameras();
	    for (int i = 0; i < numberOfCameras; i++) {
	      Camera.CameraInfo info = new Camera.CameraInfo();
	      Camera.getCameraInfo(i, info);
	      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	        cameraId = i;
	        Log.d( "Sunberry" , "Camera found");
	        break;
	      }
	    }
	    return cameraId;
	  }
		
}
