/*
 * Backs the PDF list view: each row shows an item's subtitle and thumbnail, and a tap on the
 * thumbnail goes to ItemClickListener. The constructor seeds the thumbnail map with one null entry
 * per item and, for a non-empty list, starts BitmapLoadTask on it; the task fills in bitmaps, and
 * each what-1 message makes AdapterRefreshHandler call notifyDataSetChanged, so getView finds
 * images by rebuilding the same key. The package-visible fields are shared with the click, cancel
 * and progress classes, which store the current dialog, handler and download task here.
 */
package nl.obbetix.pdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

/**
 * Custom adapter for the PDF list.
 */
public final class PdfListAdapter extends BaseAdapter {
    ArrayList items;
    /**
     * One slot for the whole list: each tap with downloading on overwrites it, and CancelListener
     * cancels only the task held here.
     */
    PdfDownloadTask downloadTask = null;
    ProgressDialog progressDialog;
    Context context;
    String appName, baseUrl;
    private BitmapLoadTask bitmapLoader;
    private final String thumbsFolder;
    /**
     * Key example: url "a" with baseUrl B gives "B/pdfs/thumbs/a.jpg"; getView must build the same
     * string to find the bitmap.
     */
    private HashMap thumbnails = new HashMap();
    private LayoutInflater inflater;
    Handler refreshHandler;

    public PdfListAdapter(Context context, ArrayList items,
                          ProgressDialog progressDialog, String appName, String baseUrl) {
        super();
        this.items = items;
        this.progressDialog = progressDialog;
        this.context = context;
        this.appName = appName;
        this.baseUrl = baseUrl;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Set thumbnail folder
        thumbsFolder = baseUrl + "/pdfs/";
        // Set arraylist & hashmap
        for (int i = 0; i < items.size(); i++) {

            if (this.items != null) {
                thumbnails.put(thumbsFolder + "thumbs/"
                        + ((PdfItem) items.get(i)).getUrl() + ".jpg", null);
            }
        }

        // This local shadows the field, so the field stays null until a tap stores a
        // DownloadProgressHandler there.
        Handler refreshHandler = new AdapterRefreshHandler(this);

        if (items.size() != 0) {
            bitmapLoader = new BitmapLoadTask(refreshHandler, thumbnails);
            bitmapLoader.execute();
        }

    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
                              ViewGroup parent) {

        ViewHolder holder;

        // Rows are inflated only when no recycled view is offered; a recycled view brings its
        // holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.pdf_list_item,
                    parent, false);

            holder = new ViewHolder();

            holder.title = (TextView) convertView
                    .findViewById(ViewIds.pdf_title);

            holder.thumbnail = (ImageView) convertView
                    .findViewById(ViewIds.pdf_thumbnail);

            convertView.setTag(holder);
        } else {
            // To optimize and cache a bit
            holder = (ViewHolder) convertView.getTag();
        }

        String subTitle = ((PdfItem) items.get(position)).getSubtitle();


        // Set the title
        holder.title.setText(subTitle);

        String thumbUrl = thumbsFolder + "thumbs/" + ((PdfItem) items.get(position)).getUrl() + ".jpg";

        // Null means either not loaded yet or every attempt failed; both cases show the
        // placeholder.
        Bitmap thumbnail = (Bitmap) thumbnails.get(thumbUrl);
        // Display placeholder until the thumbnail is loaded
        if (thumbnail == null) {
            holder.thumbnail.setImageResource(DrawableIds.pdf_placeholder);
        } else {
            holder.thumbnail.setImageBitmap(thumbnail);
        }


        // Download or view the PDF on click
        holder.thumbnail.setOnClickListener(new ItemClickListener(this, position));

        return convertView;
    }

}
