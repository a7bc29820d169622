/*
 * Asks for confirmation before opening the link of a feed entry. The clicked view's Integer tag
 * gives the entry's position in FeedFragment.feedItems.
 */
package nl.obbetix.facebook.graphapi;

import android.app.AlertDialog;
import android.view.View;

import nl.obbetix.R;
import nl.obbetix.base.AppStrings;

import org.json.JSONException;
import org.json.JSONObject;

final class LinkDialogClickListener implements View.OnClickListener {
	final FeedFragment owner;
	
	LinkDialogClickListener(FeedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		int position = (Integer) v.getTag();
		String link = null;
		JSONObject object = null;
		
		try {
			object = FeedFragment.feedItems.getJSONObject(position);					
		} catch (JSONException e) {
			e.printStackTrace();
			// A position that is not in feedItems prints the error and shows nothing.
			return;
		}
		
		try {
			// An entry without a link throws here, and no dialog appears.
			link = object.getString("link"); //$NON-NLS-1$
						
			AlertDialog dialog = new AlertDialog.Builder(FeedFragment.appContext).create();
			dialog.setMessage(AppStrings.linkDialogMessage);
			// The cancel button only closes the dialog, while OK hands the link to
			// OpenLinkDialogListener.
			dialog.setButton(AppStrings.cancelButtonText, new CancelDialogListener(this));
			dialog.setButton2("OK", new OpenLinkDialogListener(this, link)); //$NON-NLS-1$
			dialog.setIcon(R.drawable.icon);
			dialog.show();
		} catch (JSONException e) {
		}
	}
}
