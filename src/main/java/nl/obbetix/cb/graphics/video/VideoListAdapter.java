/*
 * Turns the VideoInfo list into list rows with a title and a preview bitmap, choosing one of two
 * row layouts by a resource flag. thumbnails is read by the same index as videos. A position past
 * its end leaves the row's image untouched, and a null entry clears it. Each row is tagged with
 * its position.
 */
package nl.obbetix.cb.graphics.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.fitland.R;
import nl.obbetix.fitland.ObbeTix;

// list adapter showing a title and a preview image for each video

public final class VideoListAdapter extends BaseAdapter {

	private ArrayList videos;
	private ArrayList thumbnails;
	private ObbeTix act;

	@Override
	public final int getCount() {
		return this.videos.size();
	}

	@Override
	public final Object getItem(int location) {
		return this.videos.get(location);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public VideoListAdapter(ObbeTix act, ArrayList videos,
			ArrayList thumbnails) {

		this.videos = videos;
		this.act = act;
		this.thumbnails = thumbnails;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;

		VideoInfo video = (VideoInfo) videos.get(position);

		// Reads the flag resource as text and parses it, so "true" selects the new layout. The
		// flag is fixed for the app, so a recycled row always has the layout this branch expects.
		boolean use_new_layout = Boolean.parseBoolean(
			act.getBaseContext().getString(R.bool.activate_videounit_new));
        // Reuses convertView when the list offers one and inflates a row only for new rows.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) act.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (use_new_layout) {
                row = inflater.inflate(R.layout.base_video_list_item_new, parent, false);
            }else{
                row = inflater.inflate(R.layout.base_video_list_item, parent, false);
            }
        }
        if (!use_new_layout) {
            TextView title = (TextView) row.findViewById(R.id.videoTitle);
            title.setText(video.getTitle());
            ImageView view = (ImageView) row.findViewById(R.id.videoPreview);
            // The size guard skips rows whose thumbnail was never added, for example after the
            // loader stopped early.
            if (position < this.thumbnails.size()) {
                view.setImageBitmap((Bitmap) this.thumbnails.get(position));
            }
        }else {
            TextView title = (TextView) row.findViewById(R.id.video_title);
            title.setText(video.getTitle());
            TextView date = (TextView) row.findViewById(R.id.video_date);
            date.setText(video.getDate());
            ImageView view = (ImageView) row.findViewById(R.id.image_view);
            if (position < this.thumbnails.size()) {
                view.setImageBitmap((Bitmap) this.thumbnails.get(position));
            }
        }
        // tag the row with its position
        row.setTag(Integer.valueOf(position));
		return row;
	}
}
