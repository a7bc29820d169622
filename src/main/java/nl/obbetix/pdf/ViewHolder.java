/*
 * Caches a row's title and thumbnail views so getView needn't look them up again.
 */
package nl.obbetix.pdf;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView title;
    ImageView thumbnail;
}
