/*
 * Handles the cancel button of the link dialog. An AlertDialog closes itself after a button click,
 * so the handler has nothing more to do.
 */
package nl.obbetix.facebook.graphapi;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final LinkDialogClickListener owner;
	
	CancelDialogListener(LinkDialogClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
