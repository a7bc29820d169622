/*
 * Builds one list row per post in the static FeedFragment.feedItems JSON array, filling a recycled
 * feed-item layout with sender, avatar, picture or link preview, relative time, message, like and
 * comment counts, and like and share labels. The constructor creates the shared
 * Utility.imageLoader cache if needed, registers the adapter with it, and stores the graph client
 * in a static field that the click listeners read. Clickable views are tagged with their row
 * position, and each listener looks the post up again in feedItems by that tag. Each section
 * catches its own JSONException, so a missing field only affects its own views.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.base.AppStrings;
import nl.obbetix.res.AppSettings;
import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;

public final class FeedAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Static and read by LikeClickListener2 as FeedAdapter.fetcher; constructing another adapter
     * replaces the value for every existing one.
     */
    static FacebookGraphClient fetcher;
    /**
     * Package-visible so the click listeners can build dialogs and start activities with it; also
     * used here to read resources.
     */
    Context context;

    public FeedAdapter(Context context, FacebookGraphClient fetcher) {
        this.context = context;
        FeedAdapter.fetcher = fetcher;

        // The cache is created only once and then shared; setAdapter is called on every
        // construction, whether or not the cache was just created.
        if (Utility.imageLoader == null) {
            Utility.imageLoader = new ImageCache();
        }
        Utility.imageLoader.setAdapter(this);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count follows whatever FeedFragment.feedItems holds at the moment it is asked, since
        // the adapter keeps no copy of the array.
        return FeedFragment.feedItems.length();
    }

    @Override
    public final Object getItem(int position) {
        // Rows are read straight from feedItems by position, so no item object is returned here.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    /**
     * @param position position of the item in the listview
     * @param convertView reused view from listview
     * @param parent corresponding listview
     * @return view for the given listview item
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        try {
            // Throws JSONException when the position is past the end or the entry is not an
            // object; the outermost catch then returns null in place of a row.
            final JSONObject jsonObject = FeedFragment.feedItems
                    .getJSONObject(position);

            ShareItemViews allViews = null;

			/* Inflate a new view if none can be reused */
            if (convertView == null) {
                // Inflated with no parent, so the layout root's own layout params are not applied
                // from a parent view.
                convertView = inflater.inflate(LayoutIds.feedItem, null);
                allViews = new ShareItemViews();

				/* Get all views */
                allViews.avatarView = (ImageView) convertView
                        .findViewById(ViewIds.feedAvatar);
                allViews.senderView = (TextView) convertView
                        .findViewById(ViewIds.feedSender);
                allViews.timeView = (TextView) convertView
                        .findViewById(ViewIds.feedTime);
                allViews.messageView = (TextView) convertView
                        .findViewById(ViewIds.feedMessage);
                allViews.pictureView = (ImageView) convertView
                        .findViewById(ViewIds.feedPicture);
                allViews.pictureLayout = (RelativeLayout) convertView
                        .findViewById(ViewIds.feedPictureLayout);
                allViews.linkLayout = (LinearLayout) convertView
                        .findViewById(ViewIds.feedLinkLayout);
                allViews.linkThumbnail = (ImageView) convertView
                        .findViewById(ViewIds.feedLinkThumbnail);
                allViews.linkTitle = (TextView) convertView
                        .findViewById(ViewIds.feedLinkTitle);
                allViews.linkCaption = (TextView) convertView
                        .findViewById(ViewIds.feedLinkCaption);
                allViews.countsView = (TextView) convertView
                        .findViewById(ViewIds.feedCounts);
                allViews.likeLabel = (TextView) convertView
                        .findViewById(ViewIds.feedLikeButton);
                allViews.shareLabel = (TextView) convertView
                        .findViewById(ViewIds.feedShareButton);
                // Keeping the holder as the tag lets a recycled row skip all thirteen findViewById
                // lookups.
                convertView.setTag(allViews);
            }

            // Read back from the tag for both new and recycled rows.
            allViews = (ShareItemViews) convertView.getTag();

            /* Hide all views */
            ShareItemViews.hideAll(allViews);

            /* Avatar and media are only shown when the sender is known */
            senderContent:
            {
			/* Get all text items */
			/* Get sender */
            try {
                // A post without "from" or its "name" breaks out of senderContent, skipping the
                // avatar, picture and link sections; time, message, counts and labels below are
                // still filled.
                final String name = jsonObject.getJSONObject("from").getString(
                        "name");
                allViews.senderView.setVisibility(View.VISIBLE);

                // Only the first entry of to.data is shown after the separator; a missing "to" or
                // an empty data array throws and falls back to the sender name alone.
                try {
					/* Get recipient/content name */
                    JSONObject toObject = jsonObject.getJSONObject("to");
					/* Get first person mentioned as recipient */
                    JSONObject toName = toObject.getJSONArray("data")
                            .getJSONObject(0);

                    allViews.senderView.setText(name + " \u25b6 "
                            + toName.getString("name"));
                } catch (JSONException e) {
                    allViews.senderView.setText(name);
                }
            } catch (JSONException e) {
                break senderContent;
            }

			/* Set avatar */
            try {
                // A sender whose name equals the pageName string resource gets the bundled app
                // icon; any other sender's picture is loaded through the cache, keyed by sender
                // id, from graphBaseUrl + id + "/picture".
                if (jsonObject.getJSONObject("from").getString("name")
                        .equals(context.getResources().getString(StringIds.pageName))) {
                    allViews.avatarView.setImageDrawable(context.getResources().getDrawable(DrawableIds.appIcon));
                } else {
                    Bitmap b = Utility.imageLoader.loadImage(jsonObject
                                    .getJSONObject("from").getString("id"),
                            AppStrings.graphBaseUrl
                                    + jsonObject.getJSONObject("from").getString(
                                    "id") + "/picture");
                    allViews.avatarView.setImageBitmap(b);
                }
            } catch (JSONException e) {
			/* Do nothing */
            }

			/* Get picture */
			/* Skip pictures for videos and links */
            try {
                // Posts that are neither video nor link first try fetcher.fetchPicture with the
                // post's object_id and the "thumbnail" size, then fall back to the cached
                // "picture" URL keyed by post id. A missing type or object_id jumps to the catch
                // below.
                if (!jsonObject.getString("type").equals("video")
                        && !jsonObject.getString("type").equals("link")) {
                    String objectId = jsonObject.getString("object_id");

                    Bitmap image = fetcher
                            .fetchPicture(objectId, "thumbnail");
                    if (image == null) {
                        image = Utility.imageLoader.loadImage(jsonObject
                                .getString("id"), jsonObject
                                .getString("picture"));
                    }
                    if (image != null) {
                        // Scaling keeps the ratio only roughly, because each step truncates to
                        // int; e.g. 100x60 grows to 110x66, 121x72, 133x79 and then 146x86,
                        // stopping once both sides reach 80 (a side below 10 grows by one pixel a
                        // step). The second loop then shrinks until neither side exceeds 200; a
                        // side that truncates to 0 there is drawn one pixel thick.
                        int width = image.getWidth();
                        int height = image.getHeight();

						/* upscale until minimum resolution reached */
                        while (height < 80 || width < 80) {
                            width = Math.max(width + 1, (int) (width * 1.1));
                            height = Math.max(height + 1, (int) (height * 1.1));
                        }

						/* Make sure the resolution isn't too big */
                        while (height > 200 || width > 200) {
                            // Compound division on an int narrows the double result back to int,
                            // truncating each step; e.g. 250 becomes 227, then 206, then 187.
                            height /= 1.1;
                            width /= 1.1;
                        }

                        // With filter false the bitmap is scaled without bilinear filtering.
                        final Bitmap b = Bitmap.createScaledBitmap(image,
                                Math.max(width, 1), Math.max(height, 1), false);
                        allViews.pictureView.setImageBitmap(b);

                        allViews.pictureView.setVisibility(View.VISIBLE);
                        allViews.pictureLayout.setVisibility(View.VISIBLE);
                        // The position tag is what PictureClickListener2 uses to find this post's
                        // object_id when the picture is tapped.
                        allViews.pictureView.setTag(position);
                        allViews.pictureView
                                .setOnClickListener(new PictureClickListener2(
                                        this));
                    }
                }
            } catch (JSONException e) {
                // Reached on any JSONException in the block above, for example a photo post
                // without object_id; this path uses only the cached "picture" URL keyed by post id
                // and applies the same two sizing loops.
                try {
                    if (!jsonObject.getString("type").equals("video")
                            && !jsonObject.getString("type").equals("link")) {

                        Bitmap image = Utility.imageLoader.loadImage(jsonObject
                                .getString("id"), jsonObject
                                .getString("picture"));
                        if (image != null) {
                            int width = image.getWidth();
                            int height = image.getHeight();

							/* upscale until minimum resolution reached */
                            while (height < 80 || width < 80) {
                                width = Math.max(width + 1, (int) (width * 1.1));
                                height = Math.max(height + 1, (int) (height * 1.1));
                            }

							/* Make sure the resolution isn't too big */
                            while (height > 200 || width > 200) {
                                height /= 1.1;
                                width /= 1.1;
                            }

                            Bitmap b = Bitmap.createScaledBitmap(image, Math.max(width, 1),
                                    Math.max(height, 1), false);
                            allViews.pictureView.setImageBitmap(b);

                            allViews.pictureView.setVisibility(View.VISIBLE);
                            allViews.pictureLayout.setVisibility(View.VISIBLE);
                            allViews.pictureView.setTag(position);
                            allViews.pictureView
                                    .setOnClickListener(new PictureClickListener2(
                                            this));
                        }
                    }
                } catch (JSONException e1) {
                    /* Do nothing, as this means there is no media */
                }
            }

			/* Get linktitle and URL */
            try {
                // Video and link posts replace the picture with a preview block built from "name",
                // an optional "caption" and a thumbnail from "picture". If "name" or "picture" is
                // missing the exception skips every remaining step here, so the title, caption and
                // link block are not shown by this section.
                if (jsonObject.getString("type").equals("video")
                        || jsonObject.getString("type").equals("link")) {
                /* Don't include pictures for videos */
                    allViews.pictureView.setVisibility(View.GONE);
                    allViews.pictureLayout.setVisibility(View.GONE);

                    String title = jsonObject.getString("name");
                    // Starts empty so a post without a caption still shows the caption view, just
                    // with no text.
                    String name = "";
				
					/*
					 * Get link caption if it exists, otherwise this will remain
					 * empty
					 */
                    try {
                        name = jsonObject.getString("caption");
                    } catch (JSONException e) {
                    /* Do nothing */
                    }

					/* Get thumbnail */
                    Bitmap image = Utility.imageLoader.loadImage(jsonObject
                            .getString("id"), jsonObject.getString("picture"));
                    if (image != null) {
                        // Thumbnails only shrink, until the height is at most 80 and the width at
                        // most 150, but no side below one pixel; smaller images keep their size.
                        int width = image.getWidth();
                        int height = image.getHeight();

                    /* Thumbnails are only downscaled */
                        while (height > 80 || width > 150) {
                            // e.g. 200x100 goes to 181x90, then 164x81, and stops at 149x73, where
                            // the height is at most 80 and the width at most 150.
                            width /= 1.1;
                            height /= 1.1;
                        }

                        Bitmap b = Bitmap.createScaledBitmap(image, Math.max(width, 1),
                                Math.max(height, 1), false);

                        allViews.linkThumbnail.setImageBitmap(b);
                        allViews.linkThumbnail.setVisibility(View.VISIBLE);
                    }
                    allViews.linkTitle.setText(title);
                    allViews.linkTitle.setVisibility(View.VISIBLE);

                    // LinkClickListener reads this position tag to find the post and open a dialog
                    // for its "link".
                    allViews.linkTitle.setTag(position);
                    allViews.linkTitle
                            .setOnClickListener(new LinkClickListener(this));

                    allViews.linkCaption.setText(name);
                    allViews.linkCaption.setVisibility(View.VISIBLE);

                /* Turn detail view on */
                    allViews.linkLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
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
                // The getInstance call just above must run first, since it loads the pattern
                // strings into RelativeTimeFormatter's static fields on its first call; its return
                // value is not needed. DateParser receives only the first 19 characters of
                // created_time.
                String relativeTime = RelativeTimeFormatter
                        .formatRelativeTime(facebookDate.getTime());
                allViews.timeView.setText(relativeTime);
                allViews.timeView.setVisibility(View.VISIBLE);
            } catch (JSONException ex) {
            /* Do nothing */
            }

			/* Get message */
			/* Try both message and story fields */
            try {
                // "message" is preferred; "story" is used only when the post has no message.
                allViews.messageView.setText(jsonObject.getString("message"));
                allViews.messageView.setVisibility(View.VISIBLE);
            } catch (JSONException ex) {
                try {
                    allViews.messageView.setText(jsonObject.getString("story"));
                    allViews.messageView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
				/* Do nothing */
                }
            }


            String likes = "";
            try {
                int likesCount;
                // FeedFragment.likesAsArray selects the response shape: a "likes" object with an
                // integer "count", or a "likes.data" array whose length is the count.
                if (!FeedFragment.likesAsArray) {
                    likesCount = jsonObject.getJSONObject("likes").getInt("count");
                } else {
                    likesCount = jsonObject.getJSONObject("likes").getJSONArray("data")
                            .length();

                    // A data array of exactly 25 entries is taken as a truncated page, so the real
                    // total is fetched and read from summary.total_count; e.g. 25 returned entries
                    // with a total_count of 130 give "130 vind-ik-leuks". A summary that cannot be
                    // parsed throws JSONException and leaves likes empty.
                    if (likesCount == 25) {
                        String objectId = jsonObject.getString("id");

                        JSONObject json = new JSONObject(fetcher.fetchLikesSummary(objectId)),
                                summary = new JSONObject(json.get("summary").toString());
                        String total = summary.get("total_count").toString();
                        if (total != null) {
                            likesCount = Integer.parseInt(total);
                        }
                    }
                }
                // A zero count stays empty so it is left out of the counts line.
                if (likesCount == 0) {
                    likes = "";

                } else {
                    likes = likesCount + " vind-ik-leuks";
                }

            } catch (JSONException e) {
			/* Do nothing */
            }


            String comments = "";
            try {
                // Comments are counted only from the data array; the same 25-entry rule fetches
                // the total through fetchCommentsSummary.
                int commentsCount = jsonObject.getJSONObject("comments")
                        .getJSONArray("data").length();

				/* Get comments summary if it's not delivered */
                if (commentsCount == 25) {
                    String objectId = jsonObject.getString("id");

                    JSONObject json = new JSONObject(fetcher.fetchCommentsSummary(objectId)),
                            summary = new JSONObject(json.get("summary").toString());
                    String total = summary.get("total_count").toString();
                    if (total != null) {
                        commentsCount = Integer.parseInt(total);
                    }
                }

                if (commentsCount == 0) {
                    comments = "";

                } else {
                    comments = commentsCount + " reacties";
                }
            } catch (JSONException e) {
            /* Do nothing */
            }


            // The three branches cover likes only, comments only, and both joined with ", ", e.g.
            // "4 vind-ik-leuks, 2 reacties"; when both are empty countsView is not touched here.
            if (likes.equals("") && !comments.equals("")) {
                allViews.countsView.setText(comments);
                allViews.countsView.setVisibility(View.VISIBLE);

            } else if (!likes.equals("") && comments.equals("")) {
                allViews.countsView.setText(likes);
                allViews.countsView.setVisibility(View.VISIBLE);

            } else if (!likes.equals("") && !comments.equals("")) {
                allViews.countsView.setText(likes + ", " + comments);
                allViews.countsView.setVisibility(View.VISIBLE);

            }

            boolean addIcon = false;
            try {
                // getString throws on a missing key instead of returning null, so the null check
                // passes whenever "link" exists, and a video or link post without "link" skips
                // both labels through the catch.
                if (jsonObject.getString("type").equals("video")
                        || jsonObject.getString("type").equals("link")) {
                    if (jsonObject.getString("link") != null) {
                        addIcon = true;
                    }
                }

                if (addIcon) {
                    /* Show the labels for links and videos */
                    if (context.getResources().getBoolean(AppSettings.showLikeButton)) {
                        allViews.likeLabel.setVisibility(View.VISIBLE);
                    }
                    allViews.shareLabel.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
			/* Do nothing */
            }

            // Reset so the photo check below does not inherit the video/link result.
            addIcon = false;
            try {
                // Photo posts get the share label but not the like label.
                if (jsonObject.getString("type").equals("photo")) {
                    addIcon = true;
                }

                if (addIcon) {
                    /* Show the label for pictures */
                    allViews.shareLabel.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
			/* Do nothing */
            }

            // Tag and listener are set on every row, whatever the share label's visibility.
            allViews.shareLabel.setTag(position);
            allViews.shareLabel.setOnClickListener(new ShareClickListener2(this));

            try {
                // The label text reflects whether the post id is a key in
                // FeedFragment.likedPostIds, the same map LikeClickListener2 uses to choose
                // between like and unlike.
                if (FeedFragment.likedPostIds.containsKey(jsonObject.getString("id"))) {
                    allViews.likeLabel.setText(context.getResources().getString(StringIds.unlike));
                } else {
                    allViews.likeLabel.setText(context.getResources().getString(StringIds.like));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

			/* Add a clicklistener on the source label as well */
            allViews.likeLabel.setTag(position);
            allViews.likeLabel.setOnClickListener(new LikeClickListener2(this));
        } catch (JSONException el) {
            // Reached when the post itself cannot be read from feedItems; the method then returns
            // null instead of a row.
            el.printStackTrace();
            return null;
        }

        return convertView;
    }



}
