/*
 * Handles taps on a row's share label: hides the soft keyboard for the tapped view's window, then
 * starts FacebookShareActivity with the post found in FeedFragment.feedItems through the view's
 * position tag. The post travels as its JSON text under "jsonObject", together with "position" and
 * "detail" set to false.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareClickListener2 implements View.OnClickListener {
    final FeedAdapter adapter;

    ShareClickListener2(FeedAdapter feedAdapter) {
        adapter = feedAdapter;
    }

    @Override
    public final void onClick(View v) {

        /* Hide keyboard */
        InputMethodManager mgr = (InputMethodManager) adapter.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

        /* Get the tag giving the position of the object */
        int position = (Integer) v.getTag();

        try {
            JSONObject jsonObject = FeedFragment.feedItems.getJSONObject(position);

            Intent shareIntent = new Intent(adapter.context,
                    FacebookShareActivity.class);
            // The post is passed as serialized JSON text, so the receiving activity parses its own
            // copy rather than sharing the array entry.
            shareIntent.putExtra("jsonObject", jsonObject.toString());
            shareIntent.putExtra("position", position);
            shareIntent.putExtra("detail", false);
            adapter.context.startActivity(shareIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
