package nl.obbetix.custom.cameraoverlay;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveClickListener implements View.OnClickListener {
	final CatSaveImage activity;
	
	SaveClickListener(CatSaveImage activity) {
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(View v) {
		// The mkdirs result is ignored. An existing directory is fine.
		activity.saveDirectory = new File(Environment.getExternalStorageDirectory() + "/Sunberry Photos/");
		activity.saveDirectory.mkdirs();     	
		// The millisecond timestamp gives each save a separate file. The button is disabled after
		// the first save that is written.
		activity.savedFileName = "Sunberry"+ System.currentTimeMillis() +".jpg";
		activity.savedFile = new File(activity.saveDirectory, activity.savedFileName);
		try {
					  
			FileOutputStream out = new FileOutputStream(activity.savedFile);
		    // Writes the decoded bitmap as JPEG at quality 80, not the pngBytes copy; false when the
		    // write fails, as on a full card.
		    boolean written = activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

		    out.flush();
		    out.close();		    
		    if (!written) {
		    	return;
		    }
		  
		} catch (FileNotFoundException e) {
		    Log.d("In Saving File", ""+e);
		    return;
		} catch (IOException e) {
			Log.d("In Saving File", ""+e);
			return;
		}
		// Only a written picture counts as saved and can be shared.
		activity.saved = true;
		activity.shareButton.setEnabled(true);
		activity.saveButton.setEnabled(false);
		Toast.makeText(CatSaveImage.appContext, "Picture "+activity.savedFileName + " was saved in " + activity.saveDirectory.getAbsolutePath() , Toast.LENGTH_LONG).show();
		
	}
}
