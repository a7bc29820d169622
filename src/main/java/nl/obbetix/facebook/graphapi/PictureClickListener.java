package nl.obbetix.facebook.graphapi;

import android.content.Intent;
import android.view.View;

/**
 * Opens FacebookShowPicture for FacebookView.currentObjectId; the clicked view is not consulted.
 */
final class PictureClickListener implements View.OnClickListener {
	final FacebookView owner;
	
	private PictureClickListener(FacebookView owner) {
		this.owner = owner;
	}
	
	PictureClickListener(FacebookView owner, byte unused) {
		this(owner);
	}
	
	@Override
	public final void onClick(View src) {
		Intent intent = new Intent(FacebookView.appContext, FacebookShowPicture.class);
		intent.putExtra("id", FacebookView.currentObjectId); //$NON-NLS-1$
		FacebookView.appContext.startActivity(intent);
	}
}
