/*
 * Shows a share screen for one feed entry, passed as JSON text in the "jsonObject" extra. onCreate
 * reads the extras, gathers the layout's views into a ShareViewHolder and passes it with the
 * parsed entry to bindShareData. bindShareData fills the fields and decides which optional views
 * appear. If the extra does not parse, the layout stays empty and neither button gets a handler.
 */
package nl.obbetix.facebook.graphapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.obbetix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookShareActivity extends Activity  {		
	FacebookGraphClient dataSource;
	/**
	 * Filled by bindShareData from the entry. Each is null when its key is missing, and message
	 * falls back to the "story" text.
	 */
	String link, message, title, picture;
	int position;
	/**
	 * Taken from the "detail" extra. When true, the lookup of a cached picture by object_id is
	 * skipped.
	 */
	boolean detailMode;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	System.gc();
    	super.onCreate(savedInstanceState);    	
        setContentView(R.layout.facebook_share);

        dataSource = FeedFragment.getClient();
        position = this.getIntent().getIntExtra("position", 0); //$NON-NLS-1$
        detailMode = this.getIntent().getBooleanExtra("detail", false);
        String jsonObject = this.getIntent().getStringExtra("jsonObject");

        try {
			JSONObject object = new JSONObject(jsonObject);
			ShareViewHolder holder = new ShareViewHolder(this);
			
			holder.shareButton = (Button) this.findViewById(R.id.share_button);
			holder.cancelButton = (Button) this.findViewById(R.id.cancel_button);
			holder.messageInput = (EditText) this.findViewById(R.id.message_input);
			holder.descriptionView = (TextView) this.findViewById(R.id.description_view);
			holder.pictureView = (ImageView) this.findViewById(R.id.picture_view);
			holder.rootLayout = (RelativeLayout) this.findViewById(R.id.root_layout);
			holder.container = (LinearLayout) this.findViewById(R.id.container);
			holder.iconView = (ImageView) this.findViewById(R.id.icon_view);
			holder.titleView = (TextView) this.findViewById(R.id.title_view);
			holder.subtitleView = (TextView) this.findViewById(R.id.subtitle_view);
			holder.thumbView = (ImageView) this.findViewById(R.id.thumb_view);
			holder.hintView = (TextView) this.findViewById(R.id.hint_view);
			
			this.bindShareData(holder, object);
			
		} catch (JSONException e2) {
			
		}
    }

	private void bindShareData(ShareViewHolder holder, JSONObject object) {
    	try {
    		link = object.getString("link"); //$NON-NLS-1$
    	} catch (JSONException e1) {
    		link = null;
    	}

    	try {
    		message = object.getString("message"); //$NON-NLS-1$
    	} catch (JSONException e1) {
    		try {
    			message = object.getString("story"); //$NON-NLS-1$
    		} catch (JSONException e2) {
    			message = null;
    		}
    	}

    	try {
    		title = object.getString("name"); //$NON-NLS-1$
    	} catch (JSONException e1) {
    		title = null;
    	}

    	try {
    		picture = object.getString("picture"); //$NON-NLS-1$
    	} catch (JSONException e1) {
    		picture = null;
    	}

    	// Every optional part starts hidden, and the blocks below show only those the entry has
    	// data for.
    	holder.pictureView.setVisibility(View.GONE);
    	holder.rootLayout.setVisibility(View.GONE);
    	holder.container.setVisibility(View.GONE);
    	holder.iconView.setVisibility(View.GONE);
    	holder.titleView.setVisibility(View.GONE);
    	holder.subtitleView.setVisibility(View.GONE);

    	// Messages of 1000 characters or more are cut to their first 998. A 1200-character text
    	// keeps 998 characters, while a 999-character one is kept whole.
    	if (message != null && message.length() >= 1000) {
			message = message.substring(0, 998);
			Log.v("Desc", "big"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		holder.descriptionView.setText(message);
		holder.thumbView.setImageDrawable(getResources().getDrawable(R.drawable.icon));
		holder.hintView.setText("via " + getResources().getString(R.string.app_name)); //$NON-NLS-1$
		
		if (!detailMode) {
    		try {
        		// Only an already cached bitmap is used here, keyed by object_id, and nothing is
        		// downloaded. An entry without object_id throws, the error is printed and the
        		// picture stays hidden.
        		if (Utility.imageLoader.bitmaps.containsKey(object.getString("object_id"))) { //$NON-NLS-1$
        			Bitmap orgBitmap = (Bitmap) Utility.imageLoader.bitmaps.get(object.getString("object_id")); //$NON-NLS-1$
        			int width = orgBitmap.getWidth();
        			int height = orgBitmap.getHeight();

        			// shrink step by step until both sides fit in 200 pixels
        			while (height > 200 || width > 200) {
        				// Each pass divides both sides by 1.2 and truncates, so the ratio is
        				// roughly kept. For example, 480x320 becomes 400x266, then 333x221,
        				// 277x184, 230x153, and stops at 191x127.
        				height = (int) (height / 1.2);
        				width = (int) (width / 1.2);
        			}

        			Bitmap bitmap = Bitmap.createScaledBitmap(orgBitmap, width,
        					height, false);

        			holder.pictureView.setImageBitmap(bitmap);
        			holder.rootLayout.setVisibility(View.VISIBLE);
        			holder.pictureView.setVisibility(View.VISIBLE);
        		}
    		} catch (JSONException e1) {
    			e1.printStackTrace();
    		}
    	}

    	try {
    		// For video and link entries, the large picture gives way to a small card with name
    		// and caption. A missing type or name lands in the outer catch, and then no card is
    		// shown.
    		if (object.getString("type").equals("video") || object.getString("type").equals("link")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    			holder.pictureView.setVisibility(View.GONE);
            	holder.rootLayout.setVisibility(View.GONE);
    			String name = object.getString("name"); //$NON-NLS-1$
    			String caption = ""; //$NON-NLS-1$
    			try {
    				// The caption stays empty when the entry has none, which does not stop the
    				// card.
    				caption = object.getString("caption"); //$NON-NLS-1$
    			} catch (JSONException e) {
    			}
    			
    			try {
					// loadImage returns a cached bitmap, or null while it starts or queues the
					// download, so the icon may be missing the first time the screen is shown. The
					// key is the entry id and the address is its picture.
					Bitmap orgBitmap = Utility.imageLoader.loadImage(object.getString("id"), object.getString("picture")); //$NON-NLS-1$ //$NON-NLS-2$
					if (orgBitmap != null) {
						// The icon is stretched to exactly 140x70, whatever the source's shape.
						Bitmap bitmap = Bitmap.createScaledBitmap(orgBitmap,
								140, 70, false);
						holder.iconView.setImageBitmap(bitmap);
	        			holder.iconView.setVisibility(View.VISIBLE);
	        		}
					
	    			// Title and caption are set only after the id and picture lookups succeed.
	    			// Without either, the card stays hidden.
	    			holder.titleView.setText(name);
	    			holder.titleView.setVisibility(View.VISIBLE);
	    			holder.subtitleView.setText(caption);
	    			holder.subtitleView.setVisibility(View.VISIBLE);
	    			holder.container.setVisibility(View.VISIBLE);
    			} catch (JSONException e) {
    			}
    		}

    	} catch (JSONException e) {

    	}

		// The buttons are wired even when parts of the entry were missing, because every lookup
		// above catches its own error.
		holder.shareButton.setOnClickListener(new ShareClickListener3(this, holder));
		holder.cancelButton.setOnClickListener(new CancelClickListener(this));
	}
}
