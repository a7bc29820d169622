/*
 * Opens FacebookShowPicture for a tapped picture, passing the post's "object_id" as the "id"
 * extra; the post is found in FeedFragment.feedItems through the view's position tag. If object_id
 * cannot be read, the activity still starts, without that extra.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;

final class PictureClickListener2 implements View.OnClickListener {

    final FeedAdapter adapter;

    PictureClickListener2(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        /* Get the tag giving the position of the object */
        int position = (Integer) v.getTag();

        Intent pictureIntent = new Intent(adapter.context,
                FacebookShowPicture.class);
        try {
            pictureIntent.putExtra("id", FeedFragment.feedItems
                    .getJSONObject(position).getString("object_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.context.startActivity(pictureIntent);
    }
}
