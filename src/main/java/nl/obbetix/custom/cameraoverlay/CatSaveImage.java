/*
 * Shows a captured picture, read from the file path given in the "path" intent extra, with close,
 * save and share buttons. Each button is wired to a listener class that uses this activity's
 * package-private fields. The share button starts disabled, and the save listener enables it after
 * writing the picture to savedFile. Sharing sends an HTML e-mail intent that attaches the saved
 * file and carries a download link in the body.
 */
package nl.obbetix.custom.cameraoverlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLEncoder;

import nl.obbetix.base.AppConstants;
import nl.obbetix.base.IntentHelper;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;

public class CatSaveImage extends Activity{


	/**
	 * Application context kept in a static field so the save listener can show a toast with it.
	 */
	static Context appContext;
   
	
	Bitmap bitmap;
	/**
	 * PNG encoding of the decoded bitmap, made in onCreate.
	 */
	byte[] pngBytes;
	/**
	 * Set by the save listener once a file has been written.
	 */
	boolean saved = false;
	
	ImageButton closeButton = null;
	ImageButton saveButton = null;
	ImageButton shareButton = null;
	
	File saveDirectory = null;    	
	String savedFileName = null;
	/**
	 * File written by the save listener. sendImageByEmail attaches it, so it has to be set before
	 * sharing.
	 */
	File savedFile = null;
	

	
	String imagePath = null;
	
	// Shares the saved photo by e-mail with a download link for the app
	void sendImageByEmail() {
		try {
			// Builds the link target. The icon URL for the appId string is URL-encoded and sent as
			// the img parameter, followed by text, which is SHARE_TEXT_FORMAT applied to the app
			// name, and then the app parameter.
			String body = String.format("<br><a href=\"%s\">Download</a> de Sunberry App en maak je eigen Sunberry-foto!<br>",
					"http://photoapp.example/proxy.php?img="
					.concat(URLEncoder.encode(String.format("http://photoapp.example/cms/applications/%s/Icon.png",
							getString(StringIds.appId))))
					.concat("&text="
							+ String.format(AppConstants.SHARE_TEXT_FORMAT, getResources().getString(StringIds.appName)))
					.concat("&app=" + getResources().getString(StringIds.appId)));
			Uri uri = Uri.fromFile(savedFile);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/html");
			// An empty recipient leaves the address for the user to fill in.
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
			intent.putExtra(Intent.EXTRA_SUBJECT, "Foto via de Sunberry App");
			intent.putExtra(Intent.EXTRA_TEXT,
					Html.fromHtml("<html><head><title></title><body>".concat(body.concat("</body></html>"))));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(IntentHelper.createChooser(getApplicationContext(), intent, "Send via email", ""));
		} catch (Exception e) {
			// Any exception while building or starting the intent is only printed, and no share
			// happens.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		appContext = getApplicationContext();
		setContentView(LayoutIds.saveImage);
		this.shareButton = (ImageButton) this.findViewById(ViewIds.shareButton);
		// Stays disabled until a save succeeds, because sharing attaches savedFile.
		this.shareButton.setEnabled(false);
	    imagePath = getIntent().getStringExtra("path");
	    File file = new File(imagePath);	
	    
		try {
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, null);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Without the picture there is nothing to show, save or share.
			finish();
			return;
		}
	  
	    ((ImageView) this.findViewById(ViewIds.imagePreview)).setImageBitmap(bitmap);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		
    	pngBytes = stream.toByteArray();
    
	  
	    closeButton = (ImageButton) this.findViewById(ViewIds.closeButton);
		closeButton.setOnClickListener(new CloseClickListener(this));
		saveButton = (ImageButton)this.findViewById(ViewIds.saveButton);		
		saveButton.setOnClickListener(new SaveClickListener(this));	
		this.shareButton = (ImageButton) this.findViewById(ViewIds.shareButton);
		
		shareButton.setOnClickListener(new SaveImageClickListener(this));
			
	}

	

  }
