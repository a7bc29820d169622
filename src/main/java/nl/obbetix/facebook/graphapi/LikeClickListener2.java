/*
 * Handles taps on a row's like label. It reads the position tag, loads that post from
 * FeedFragment.feedItems, and calls likeObject when the post id is not a key of
 * FeedFragment.likedPostIds, or unlikeObject with the value stored for that id otherwise. The
 * post's "link" is passed to likeObject and stays null when the post has none.
 */
package nl.obbetix.facebook.graphapi;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class LikeClickListener2 implements View.OnClickListener {
    final FeedAdapter adapter;

    LikeClickListener2(FeedAdapter feedAdapter) {
        adapter = feedAdapter;
    }

    @Override
    public final void onClick(View v) {
        /* Get the tag giving the position of the object */
        int position = (Integer) v.getTag();

        try {
            final JSONObject jsonObject = FeedFragment.feedItems.getJSONObject(position);

            String url = null;
            try {
                url = jsonObject.getString("link");
            } catch (JSONException e) {
                /* Do nothing */
            }

            if (!FeedFragment.likedPostIds.containsKey(jsonObject
                    .getString("id"))) {
                FeedAdapter.fetcher.likeObject(url, jsonObject.getString("id"), v);

            } else {
				/*
				 * Get likeId from map and delete the like
				 */
                FeedAdapter.fetcher
                        .unlikeObject(jsonObject.getString("id"), (String) FeedFragment.likedPostIds
                                .get(jsonObject.getString("id")), v);

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
