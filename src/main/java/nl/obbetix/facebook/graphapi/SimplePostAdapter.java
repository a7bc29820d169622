/*
 * Fills a simpler post row for each entry in the static FeedFragment.friendItems JSON array,
 * showing avatar, sender name, message or story, and relative time. The constructor creates the
 * shared Utility.imageLoader cache if it does not exist yet and registers this adapter with it, as
 * FeedAdapter does. getView looks up the entry by position and passes it to the static bindView,
 * which recycles rows through a PostViewHolder tag and fills each field in its own try block, so a
 * missing field leaves only that view hidden.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.base.AppStrings;
import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;

public final class SimplePostAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    public SimplePostAdapter(Context context) {
        this.context = context;
        if (Utility.imageLoader == null) {
            Utility.imageLoader = new ImageCache();
        }
        Utility.imageLoader.setAdapter(this);

        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Static and given the context explicitly, so it reads no adapter state; new rows are inflated
     * from the postItem layout without a parent.
     */
    private static View bindView(final JSONObject jsonObject,
                                 View convertView, Context context) {
    /* Inflate a new view if none can be reused */
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.postItem,
                    null);
            PostViewHolder viewHolder = new PostViewHolder();
            viewHolder.image = (ImageView) convertView
                    .findViewById(ViewIds.postAvatar);
            viewHolder.name = (TextView) convertView
                    .findViewById(ViewIds.postName);
            viewHolder.date = (TextView) convertView
                    .findViewById(ViewIds.postTime);
            viewHolder.message = (TextView) convertView
                    .findViewById(ViewIds.postMessage);
            // The holder tag lets recycled rows skip the four findViewById lookups.
            convertView.setTag(viewHolder);
        }

        // With a null object the row is returned without being filled.
        if (jsonObject != null) {
            PostViewHolder holder = (PostViewHolder) convertView.getTag();

            // All four views are hidden first so a recycled row shows nothing left over from its
            // previous post when a field is missing.
            holder.image.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.message.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);

            /* Get image */
            try {
                // The page's own posts, matched on the pageName string resource, get the app icon;
                // other senders' avatars come through the cache keyed by sender id, from
                // graphBaseUrl + id + "/picture".
                if (jsonObject.getJSONObject("from").getString("name")
                        .equals(context.getResources().getString(StringIds.pageName))) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.appIcon));
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    Bitmap b = Utility.imageLoader.loadImage(jsonObject
                                    .getJSONObject("from").getString("id"),
                            AppStrings.graphBaseUrl
                                    + jsonObject.getJSONObject("from").getString(
                                    "id") + "/picture");
                    holder.image.setImageBitmap(b);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
            /* Do nothing */
            }

            /* Get name */
            try {
                // Without a "from" name both the avatar above and this name stay hidden, since the
                // avatar check reads the name first.
                String name = jsonObject.getJSONObject("from").getString(
                        "name");
                holder.name.setText(name);
                holder.name.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
            /* Do nothing */
            }

			/* Get message/story */
            try {
                // "message" wins; "story" is shown only when the post has no message.
                holder.message.setText(jsonObject.getString("message"));
                holder.message.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                try {
                    holder.message.setText(jsonObject.getString("story"));
                    holder.message.setVisibility(View.VISIBLE);
                } catch (JSONException ex) {
                /* Do nothing */
                }
            }

            /* Get date */
            try {
			/*
			 * Compose a date object from the date returned by Facebook
			 */
                Date facebookDate = DateParser.parseDate(jsonObject.getString(
                        "created_time").substring(0, 19));

			/* Format relative time and show */
                RelativeTimeFormatter.getInstance(context);
                // The getInstance call just above has to run first to load the time strings; the
                // date is parsed from the first 19 characters of created_time.
                String relativeTime = RelativeTimeFormatter
                        .formatRelativeTime(facebookDate.getTime());
                holder.date.setText(relativeTime);
                holder.date.setVisibility(View.VISIBLE);
            } catch (JSONException ex) {
            /* Do nothing */
            }
        }

        return convertView;
    }

    @Override
    public final int getCount() {
        try {
            // Returns the length of the shared friendItems array at the moment of the call.
            return FeedFragment.friendItems.length();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Item ids are simply the row positions.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        try {
            // An entry that cannot be read as an object makes getView return null.
            JSONObject jsonObject = FeedFragment.friendItems.getJSONObject(position);
            return bindView(jsonObject, convertView, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }
}
