/*
 * Publishes the share screen's post on a click. The activity's title, link, message and picture
 * fill the name, link, caption and picture, and the typed text becomes the post message. The
 * activity then finishes without waiting for the asynchronous reply.
 */
package nl.obbetix.facebook.graphapi;

import android.view.View;

final class ShareClickListener3 implements View.OnClickListener {

	final FacebookShareActivity activity;
	private final ShareViewHolder viewHolder;

	ShareClickListener3(FacebookShareActivity activity, ShareViewHolder viewHolder) {
		this.activity = activity;
		this.viewHolder = viewHolder;
	}

	@Override
	public final void onClick(View v) {
		String message = viewHolder.messageInput.getText().toString();
		activity.dataSource.publishFeedPost(activity.title, activity.link,
				activity.message, activity.picture, message);
		activity.finish();
	}
}
