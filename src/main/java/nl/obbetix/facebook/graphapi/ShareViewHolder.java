/*
 * Holds the share screen's widgets together with the activity that owns them. It has no logic.
 * Every widget field starts as null and is not set here, and ShareClickListener3 reads
 * messageInput from it.
 */
package nl.obbetix.facebook.graphapi;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShareViewHolder {

	Button shareButton;
	Button cancelButton;
	EditText messageInput;

	RelativeLayout rootLayout;
	LinearLayout container;

	ImageView pictureView;
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView descriptionView;
	TextView hintView;

	ImageView thumbView;
	final FacebookShareActivity activity;

	ShareViewHolder(FacebookShareActivity f) {
		activity = f;
	}

}
