/*
 * Holds a post row's four child views, kept as the row's tag by SimplePostAdapter.
 */
package nl.obbetix.facebook.graphapi;

import android.widget.ImageView;
import android.widget.TextView;

public final class PostViewHolder {
    ImageView image;
    TextView name;
    TextView message;
    TextView date;
}
