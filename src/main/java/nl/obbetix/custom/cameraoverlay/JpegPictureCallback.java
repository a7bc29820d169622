/*
 * Turns the JPEG bytes from takePicture into a branded picture. It decodes and rotates the image,
 * mirroring front-camera shots, then stretches it to the display size and draws a separator band,
 * a logo and a mug image along the bottom. The result is written as a JPEG at quality 80 into a
 * fixed file under the external-storage temp directory, and the camera activity is closed. Errors
 * show a toast, and an out-of-memory error while decoding also sets result code 20 and finishes
 * the activity.
 */
package nl.obbetix.custom.cameraoverlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import nl.obbetix.res.DrawableIds;

final class JpegPictureCallback implements Camera.PictureCallback {
	final CameraScreenActivity activity;
	
	JpegPictureCallback(CameraScreenActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public final void onPictureTaken(final byte[] data, final Camera camera) {
		   
        // Every capture goes to the same file in this directory, so each one replaces the last.
        File tempDir= new File(Environment.getExternalStorageDirectory()+File.separator+"temp");
        
        // Work continues only when the directory already exists or was just created.
        if(!tempDir.exists() && !tempDir.mkdirs()){
			Log.d("CAMERA", "Unable to create temprary directory to save photos.");
		} else {

			File file = new File(tempDir.getPath() + "/IMG_123.jpg");
			Log.d("CAMERA", file.getAbsolutePath());
			Bitmap unScaledBitmap = null;
			Bitmap scaledBitmap  = null;			
			Matrix matrix = new Matrix();
			ExifInterface exif = null;

			// Front shots are decoded straight from memory. preScale(-1,1) mirrors horizontally
			// and postRotate(90) then turns the mirrored image a quarter turn, because the matrix
			// applies the scale first.
			if (activity.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			
				matrix.preScale(-1f, 1f);
				matrix.postRotate(90);
				
				Bitmap rotateImg = BitmapFactory.decodeByteArray(data, 0, data.length); 		
				unScaledBitmap = Bitmap.createBitmap(rotateImg, 0, 0, rotateImg.getWidth(), 
																		rotateImg.getHeight(), matrix, true);
			
			} else {
				try {
					// Back-camera bytes are written to the file first, because ExifInterface reads
					// from a path and needs the file to get the orientation tag.
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data);
					fos.close();
					exif = new ExifInterface(file.getCanonicalPath());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			
				// Defaults to 1 (normal) when the tag is missing or the EXIF could not be read. Values
				// other than the four below leave degree at 0.
				int orientation = exif == null ? 1 : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
				int degree = 0;
				
				switch(orientation){
					case ExifInterface.ORIENTATION_NORMAL:
						degree = 0;
						break;
						
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
						
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
						
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
				}
				
				// EXIF ROTATE_90, for example, gives degree 90, and the decoded bitmap is rebuilt
				// turned a quarter turn below. A degree of 0 skips that copy.
				matrix.postRotate(degree);
				
				 
				try {
					// Decoded from the file written above rather than from data.
					unScaledBitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, null);
					int w = unScaledBitmap.getWidth();
					int h = unScaledBitmap.getHeight();
				}catch(OutOfMemoryError oom){
					 Toast.makeText(activity.getApplicationContext(), "Apparaat werkt niet naar behoren. Probeert u het later nog eens.", Toast.LENGTH_LONG).show();
						oom.printStackTrace();
						Log.d("System out", "error creating the image "+oom.getMessage());
						activity.setResult(20);  
				    	activity.finish();
				    	return;
				} catch (FileNotFoundException e) {
					Toast.makeText(activity.getApplicationContext(), "Apparaat werkt niet naar behoren. Probeert u het later nog eens.", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					return;
				}
						
				if (degree != 0) {
					unScaledBitmap = Bitmap.createBitmap(unScaledBitmap, 0, 0, unScaledBitmap.getWidth(), 
																		unScaledBitmap.getHeight(), matrix, true);
				}
								
			}
				
			try {							
				
				int sepHeight = activity.getResources().getDrawable(DrawableIds.separator).getIntrinsicHeight();		
				Display display = activity.getWindowManager().getDefaultDisplay();
	 
				// Stretched to the exact display width and height, ignoring the aspect ratio;
				// filter false uses nearest-neighbour sampling.
				scaledBitmap  = Bitmap.createScaledBitmap(unScaledBitmap, display.getWidth(), display.getHeight(), false);
				
				// The previous capture is recycled before it is replaced, so its pixel memory is
				// freed at once.
				if(activity.capturedBitmap != null){							
					activity.capturedBitmap.recycle();							
					activity.capturedBitmap = null;
				}
				// A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable
				// bitmap.
				activity.capturedBitmap =  scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
			
				Canvas canvas = new Canvas(activity.capturedBitmap);							
				canvas.drawBitmap(activity.capturedBitmap, 0, 0, null);
				int w =  activity.capturedBitmap.getWidth();
				int h =  activity.capturedBitmap.getHeight();
				int logoHeight = activity.getResources().getDrawable(DrawableIds.logo).getIntrinsicHeight();
				int logoWidth = activity.getResources().getDrawable(DrawableIds.logo).getIntrinsicWidth(); 
				int mugHeight = activity.getResources().getDrawable(DrawableIds.mug).getIntrinsicHeight();
				int mugWidth = activity.getResources().getDrawable(DrawableIds.mug).getIntrinsicWidth();
				// Centres the logo vertically in the separator band: a 100 px band with a 60 px
				// logo leaves a 20 px gap above and below it.
				int logoTopGap = (sepHeight - logoHeight)/2;
				
				Drawable separator = activity.getResources().getDrawable(DrawableIds.separator);
				// The separator covers the full width across the bottom sepHeight rows.
				separator.setBounds(0, h - sepHeight, w, h);
				separator.draw(canvas);
				Drawable logo = activity.getResources().getDrawable(DrawableIds.logo);
				logo.setBounds(20 , h - logoHeight - logoTopGap, logoWidth + 20 , h - (logoTopGap));
				logo.draw(canvas);
				Drawable mug = activity.getResources().getDrawable(DrawableIds.mug);
				// The mug is drawn 10 px in from the right and bottom edges. With w 480, h 800 and
				// a 50x50 mug, its bounds run from 420,740 to 470,790.
				mug.setBounds( w - mugWidth - 10 , h -  mugHeight - 10, w - 10, h - 10);
				mug.draw(canvas);
				// image saved on the SD Card			
				FileOutputStream out = new FileOutputStream(file);
				// Overwrites the temp file with the composed image, replacing any raw JPEG written
				// earlier for the back camera.
				activity.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
				
				// converting the saved image to  bytearray
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				activity.capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		    
				byte[] byteArray = stream.toByteArray();
			   
				// Both bitmaps are recycled once the writes are done, which frees their pixel
				// memory before the activity closes.
				activity.capturedBitmap.recycle();
				scaledBitmap .recycle();
		      
				activity.finish();
			  
			}catch(Exception ex){
				// Any failure in scaling, drawing or writing shows a toast and leaves the camera
				// activity open, since finish is skipped.
				ex.printStackTrace();
				 Toast.makeText(activity.getApplicationContext(), "Apparaat werkt niet naar behoren. Probeert u het later nog eens.", Toast.LENGTH_LONG).show();
			}
		}
	}
																				
}
