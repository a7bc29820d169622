package nl.obbetix.facebook.graphapi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for one feed row. hideAll puts a reused holder back in a state where every optional
 * part is hidden.
 */
public final class ShareItemViews {
	TextView messageView;
	LinearLayout detailLayout;
	ImageView shareButton;
	RelativeLayout actionLayout;
	TextView likeCount;
	TextView sourceLabel;
	ImageView pictureView;
	ImageView thumbnail;
	TextView linkName;
	TextView linkCaption;
	TextView linkTitle;
	TextView iconView;
	TextView extraLabel;
	
	public static void hideAll(ShareItemViews holder) {
		holder.likeCount.setVisibility(View.GONE);
		holder.linkCaption.setVisibility(View.GONE);
		holder.shareButton.setVisibility(View.GONE);
		// Cleared so a hidden share button carries no stale position.
		holder.shareButton.setTag(null);
		holder.actionLayout.setVisibility(View.GONE);
		holder.detailLayout.setVisibility(View.GONE);
		holder.thumbnail.setVisibility(View.GONE);
		holder.linkTitle.setVisibility(View.GONE);
		holder.linkName.setVisibility(View.GONE);
		holder.iconView.setVisibility(View.GONE);
		holder.sourceLabel.setVisibility(View.GONE);
		// messageView and pictureView keep their current visibility.
		holder.extraLabel.setVisibility(View.GONE);    		
	}
}
