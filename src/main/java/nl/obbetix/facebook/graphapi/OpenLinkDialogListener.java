/*
 * Handles OK on the link dialog by asking the system to view the stored link, starting the
 * activity through FeedFragment.appContext.
 */
package nl.obbetix.facebook.graphapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenLinkDialogListener implements DialogInterface.OnClickListener {
	final LinkDialogClickListener owner;
	private final String link;
	
	OpenLinkDialogListener(LinkDialogClickListener owner, String link) {
		this.owner = owner;
		this.link = link;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If no installed app can handle the link, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		FeedFragment.appContext.startActivity(intent);
	}
}
