/*
 * Shows a full-screen portrait camera preview, with an overlay layout on top that carries the
 * shutter, back and camera-toggle buttons. The surface holder callbacks run the camera.
 * surfaceCreated opens the camera chosen by cameraFacing and cameraId and starts the preview.
 * surfaceChanged restarts the preview with picture rotation 90. surfaceDestroyed stops and
 * releases the camera. The listener classes read and write this activity's package-private fields:
 * the toggle listener releases the camera, changes cameraFacing and cameraId, then calls
 * surfaceCreated again with the saved holder, and the shutter listener passes the three callback
 * fields to takePicture.
 */
package nl.obbetix.custom.cameraoverlay;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import java.io.File;

import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

public class CameraScreenActivity extends Activity implements Callback {
    /**
     * Display size is read in onCreate and kept in static fields, so every instance shares the
     * last values read.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    // camera variables
    Camera camera = null;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * True while a preview runs. surfaceChanged checks it before stopping the preview, and
     * surfaceDestroyed and the toggle listener clear it.
     */
    boolean previewing = false;  
    private Display display = null;
    private LayoutInflater layoutInflater = null;
    private View overlayView = null;
    private LayoutParams overlayParams = null;
    /**
     * Camera index passed to Camera.open when cameraFacing is front; the toggle listener sets it
     * to the first front-facing camera found.
     */
    int cameraId = 0;
    /**
     * -1 selects the no-argument Camera.open(); CAMERA_FACING_FRONT selects the camera at
     * cameraId.
     */
    int cameraFacing = -1;     
    ImageButton shutterButton = null;
    private Bitmap overlayBitmap = null;
    /**
     * Composed result of the last capture; the JPEG callback recycles the previous one before
     * replacing it.
     */
    Bitmap capturedBitmap = null;  
    /**
     * Holder kept by surfaceCreated so the toggle listener can call surfaceCreated again with it.
     */
    SurfaceHolder holder = null;
    
    File tempFile = null;
	String tempName = null;
	File tempDir = null;
	private final String photoFileName = "IMG_123";
	
    /**
     * Walks the view tree depth first, detaching each background drawable's callback so the
     * drawable no longer points back at its view. Each ViewGroup is emptied only after the loop
     * has visited its children, because the loop reads them by index.
     */
    private void releaseViews(View v) {
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < (((ViewGroup) v).getChildCount()); i++) {
                releaseViews(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {    
    	super.onCreate(savedInstanceState);

        // Portrait is locked here, so the orientation checks in surfaceCreated are expected to
        // take the portrait branch.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws;
        // fullscreen hides the status bar behind the preview.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.cameraScreen);
        surfaceView = (SurfaceView) findViewById(ViewIds.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers is the surface type older Android releases need for a camera preview. The
        // callbacks registered above start the camera once the surface exists.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        layoutInflater = LayoutInflater.from(getBaseContext());
        overlayParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // The overlay is inflated on its own and added above the camera layout, filling the
        // screen. This is why the button lookups below come after addContentView.
        overlayView = layoutInflater.inflate(LayoutIds.cameraOverlay, null);
        addContentView(overlayView, overlayParams);
        this.shutterButton = (ImageButton) this.findViewById(ViewIds.shutterButton);
        this.shutterButton.setOnClickListener(new TakePictureListener(this));

        ImageButton backButton = (ImageButton) this.findViewById(ViewIds.backButton);
        ImageButton toggleButton = (ImageButton) this.findViewById(ViewIds.toggleButton);

        backButton.setOnClickListener(new BackClickListener(this));
        toggleButton.setOnClickListener(new CameraToggleListener(this));
     
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops drawable callbacks and child views under the root layout, then asks the VM for a
        // garbage collection.
        releaseViews(this.findViewById(ViewIds.cameraRoot));
        System.gc();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Now that the size is known, set up the camera parameters and begin
        // the preview.    	
    	
    	Log.d("System out", "inceput surface chanded "+format);
        // A running preview is stopped first, so that parameters are changed while it is off.
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
       
            // Asks the camera to rotate captured JPEGs by 90 degrees, which matches the locked
            // portrait orientation.
            parameters.setRotation(90);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Device camera is not working properly, please try after sometime.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
            Log.d("System out", "error when setting parameters "+ex.getMessage());
            
            // This catch also covers a camera left null by a failed open in surfaceCreated. The
            // screen then closes with result 20.
            setResult(20);  
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    	// Kept so that CameraToggleListener can reopen the camera through this method.
    	this.holder = holder;

        try {
            // Front facing opens the index found by the toggle listener. Every other value,
            // including the initial -1, opens Camera.open(), the first back-facing camera.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(cameraId);
            } else if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open();
            } else {
                camera = Camera.open();
            }
            Parameters parameters = camera.getParameters();
            String currentVersion = android.os.Build.VERSION.SDK;
        	Log.d("System out", "inceput surface Created "+currentVersion);
        	Log.d("System out", "currentVersion "+currentVersion);
        	int apiLevel =Build.VERSION.SDK_INT;
           // Rotate the screen 90 degrees for portrait mode
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            	Log.d("System out", "portait "+apiLevel);
            	// On API level 7 (ECLAIR_MR1) the preview is not turned with
            	// setDisplayOrientation; the picture rotation parameter is set to 90 instead.
            	// Every other level turns the preview by 90 degrees.
            	if (apiLevel !=  Build.VERSION_CODES.ECLAIR_MR1) {
            		Log.d("System out", "portait differente of 7"+apiLevel);
            		camera.setDisplayOrientation(90);
            	} else {
            	
	            	Log.d("System out", "Portrait "+apiLevel);
	            	parameters.setRotation(90);
	            	camera.setParameters(parameters);
            	}
            }
        
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            	
            	// In landscape the preview gets rotation 0, except on API level 7, where the
            	// orientation and rotation parameters are written as raw key/value strings.
            	if (apiLevel != Build.VERSION_CODES.ECLAIR_MR1) {
            		camera.setDisplayOrientation(0);
            	} else {
            		
            		Log.d("System out", "Landscape "+apiLevel);
            		
	             	parameters.set("orientation", "landscape");
	            	parameters.set("rotation", 90);
	
	            	camera.setParameters(parameters);
	            	
            	}
            }
         
           // The preview starts only after the orientation has been set, and previewing records
           // this for surfaceChanged.
           camera.setPreviewDisplay(holder);
         	
            camera.startPreview();
            previewing = true;
           
        } catch (Exception ex) {
            // An open failure leaves camera null; only a toast is shown, and the activity stays
            // open.
            Toast.makeText(getApplicationContext(), "Device camera is not working properly, please try after sometime.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released so it can be opened again. The state is reset to match. A camera
        // that did not open (held by another app) left camera null.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        previewing = false;
       
    }
   
    /**
     * The three capture callbacks given to takePicture. Each one holds this activity from
     * construction.
     */
    ShutterCallback shutterCallback = new ShutterListener(this);

    PictureCallback rawCallback = new RawPictureCallback(this);

    PictureCallback jpegCallback = new JpegPictureCallback(this);

} //end CameraScreenActivity
