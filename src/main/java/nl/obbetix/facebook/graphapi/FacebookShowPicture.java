/*
 * Shows the picture of the Graph object whose id arrives in the "id" extra. onCreate builds the
 * address from AppStrings.graphBaseUrl, the id and the client session's access token. It then
 * reads and decodes the image before returning, and hides the progress bar. The view, id and
 * client are static fields shared by every instance.
 */
package nl.obbetix.facebook.graphapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import nl.obbetix.R;
import nl.obbetix.base.AppStrings;

public class FacebookShowPicture extends Activity implements View.OnClickListener {
	
    private static ImageView pictureView;
	private static String pictureId;
	private static FacebookGraphClient dataSource;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	System.gc();    	
        super.onCreate(savedInstanceState);
        
    
        setContentView(R.layout.facebook_show_picture);
        pictureView = (ImageView) this.findViewById(R.id.picture_image);
        ProgressBar loadProgress = (ProgressBar) this.findViewById(R.id.load_progress);
        
        loadProgress.setVisibility(View.VISIBLE);
        dataSource = FeedFragment.getClient();
        pictureId = this.getIntent().getStringExtra("id"); //$NON-NLS-1$
        try {    
        	String myurl = AppStrings.graphBaseUrl + pictureId + "/picture?access_token=" + dataSource.getSession().getAccessToken() + "&type=normal";   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			URL url = new URL(myurl);
        	// the URL carries the access token, so only the picture id is logged
        	Log.v("FacebookShowPicture", pictureId + " *"); //$NON-NLS-1$ //$NON-NLS-2$

        	InputStream in = url.openConnection().getInputStream();
        	Bitmap btm = BitmapFactory.decodeStream(in);
        	in.close();
        	// A stream that does not decode gives a null bitmap, which clears the view while the
        	// progress bar is still hidden.
        	pictureView.setImageBitmap(btm);
        	loadProgress.setVisibility(View.GONE);

        } catch (MalformedURLException e) {
        	// On a bad address or a failed read, the progress bar stays visible and no picture is
        	// set.
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }
    
	/**
	 * The click handler is empty, and onCreate attaches it to no view.
	 */
	@Override
	public void onClick(View src) {
        	
    }
}
