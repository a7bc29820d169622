/*
 * Acts on the row picked in the share dialog, using the saved image of the CatSaveImage behind the
 * parent listener. Row 0 posts its PNG bytes through FacebookButton and shows a toast, row 1
 * passes the saved file to the TwitterManager singleton, and row 2 sends it by email.
 */
package nl.obbetix.custom.cameraoverlay;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import nl.obbetix.facebook.FacebookButton;
import nl.obbetix.twitter.TwitterManager;

final class ShareOptionClickListener implements DialogInterface.OnClickListener {

	final SaveImageClickListener parent;

	ShareOptionClickListener(SaveImageClickListener saveImageClickListener) {
		parent = saveImageClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse(parent.saveImage.saveDirectory.getAbsolutePath()
				+ "/" + parent.saveImage.savedFileName);
		// Any other index passes through all three branches and does nothing.
		if (which == 0) {
			FacebookButton facebookShare = new FacebookButton(
					CatSaveImage.appContext);
			facebookShare.postPicture(parent.saveImage.pngBytes);
			// The toast is shown as soon as postPicture returns, with no check of any result from
			// it.
			final Toast toast = Toast.makeText(CatSaveImage.appContext,
					"The picture was posted", Toast.LENGTH_LONG);
			toast.show();
		} else if (which == 1) {
			TwitterManager twitterManager = TwitterManager.getInstance();
			twitterManager.share(parent.saveImage.savedFile, "Harborlight");
		} else if (which == 2) {
			// Row 2 hands over to CatSaveImage.sendImageByEmail.
			parent.saveImage.sendImageByEmail();
		}
	}
}
