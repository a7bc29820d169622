/*
 * Handles taps on a link post's title by showing a confirmation dialog. The post is found through
 * the view's position tag; its "link" URL goes to an OpenLinkListener on the OK button, while the
 * cancel button gets an EmptyDialogListener. A post without "link" shows no dialog.
 */
package nl.obbetix.facebook.graphapi;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.base.AppStrings;
import nl.obbetix.res.DrawableIds;

final class LinkClickListener implements View.OnClickListener {
    final FeedAdapter adapter;

    LinkClickListener(FeedAdapter feedAdapter) {
        adapter = feedAdapter;
    }

    @Override
    public final void onClick(View v) {
        /* Get the tag giving the position of the object */
        int position = (Integer) v.getTag();

        final JSONObject jsonObject;
        try {
            jsonObject = FeedFragment.feedItems.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
            // A position that cannot be read ends the tap without a dialog.
            return;
        }

        try {
            final String url = jsonObject.getString("link");

            /* Create a dialog to open the link or go back */
            AlertDialog dialog = new AlertDialog.Builder(adapter.context)
                    .create();
            dialog.setMessage(AppStrings.openLinkMessage);
            dialog.setButton(AppStrings.cancelText, new EmptyDialogListener(this));
            dialog.setButton2("OK", new OpenLinkListener(this, url));
            dialog.setIcon(DrawableIds.appIcon);
            dialog.show();
        } catch (JSONException ex) {
            /* Do nothing, there is no link */
        }
    }
}
