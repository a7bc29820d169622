/*
 * The id travels as the "id" extra, which FacebookShowPicture reads in onCreate to build its
 * picture address. Whatever currentObjectId holds at click time is sent.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Intent;
import android.view.View;

/**
 * Opens FacebookShowPicture for FeedFragment.currentObjectId; the clicked view is not consulted.
 */
final class PictureClickListener implements View.OnClickListener {
	final FeedFragment owner;
	
	PictureClickListener(FeedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View src) {
		Intent intent = new Intent(FeedFragment.appContext, FacebookShowPicture.class);
		intent.putExtra("id", FeedFragment.currentObjectId); //$NON-NLS-1$
		FeedFragment.appContext.startActivity(intent);
	}
}
