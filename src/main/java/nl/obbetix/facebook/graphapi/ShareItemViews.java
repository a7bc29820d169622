/*
 * Groups the views of one feed entry row, so code that binds an entry can reach each part through
 * a single object.
 */
package nl.obbetix.facebook.graphapi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ShareItemViews {
	TextView senderView;
	LinearLayout linkLayout;
	ImageView pictureView;
	RelativeLayout pictureLayout;
	TextView timeView;
	TextView likeLabel;
	ImageView avatarView;
	ImageView linkThumbnail;
	TextView linkCaption;
	TextView messageView;
	TextView linkTitle;
	TextView countsView;
	TextView shareLabel;
	
	/**
	 * Hides every optional part of the row, so content from an earlier entry does not show
	 * through. Every field except senderView and avatarView must be set, or this throws
	 * NullPointerException.
	 */
	public static void hideAll(ShareItemViews holder) {
		holder.timeView.setVisibility(View.GONE);
		holder.messageView.setVisibility(View.GONE);
		holder.pictureView.setVisibility(View.GONE);
		// Cleared so a hidden picture carries no stale position.
		holder.pictureView.setTag(null);
		holder.pictureLayout.setVisibility(View.GONE);
		holder.linkLayout.setVisibility(View.GONE);
		holder.linkThumbnail.setVisibility(View.GONE);
		holder.linkTitle.setVisibility(View.GONE);
		holder.linkCaption.setVisibility(View.GONE);
		holder.countsView.setVisibility(View.GONE);
		holder.likeLabel.setVisibility(View.GONE);
		// senderView and avatarView keep their current visibility.
		holder.shareLabel.setVisibility(View.GONE);    		
	}
}
