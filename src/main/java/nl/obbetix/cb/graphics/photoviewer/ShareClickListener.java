/*
 * On a share click, sends an analytics event and reads the current entry from the flipper. It
 * builds a proxy URL carrying that entry's item 2 path and the app id. It then passes this URL,
 * the item 0 link and a message formatted with the app name to the FacebookButton's share.
 */
package nl.obbetix.cb.graphics.photoviewer;

import android.util.Log;
import android.view.View;

import java.net.URLEncoder;
import java.util.ArrayList;

import nl.obbetix.res.StringIds;
import nl.obbetix.base.AppStrings;

final class ShareClickListener implements View.OnClickListener {
	final ImageShowActivity activity;

	ShareClickListener(ImageShowActivity imageShowActivity) {
		activity = imageShowActivity;
	}

	@Override
	public final void onClick(View v) {
		
		activity.tracker.sendEvent("share", "photo_share", "facebook", null);
		
		
		ArrayList data = (ArrayList) (activity.getFlipper().getImageUrls().get(activity.getFlipper().getCurrentIndex()));
		String originalUrl = (String)data.get(0);
		String filePath = (String)data.get(2);
		Log.w("Facebook", originalUrl);
		
		// The path is URL-encoded so that it survives as a single query value; the text parameter
		// is sent empty.
		String encodedUrl = "http://proxy.example/proxy.php?img=" + URLEncoder.encode(filePath);
		encodedUrl += "&text=" + URLEncoder.encode("");
		encodedUrl += "&app=" + activity.getResources().getString(StringIds.app_id);

		
		Log.d("Facebook", encodedUrl);

		String message = String.format(AppStrings.SHARE_MESSAGE, activity.getResources().getString(StringIds.app_name));
		this.activity.shareButton.share(activity, originalUrl, message, "", encodedUrl, "");
	}
}
