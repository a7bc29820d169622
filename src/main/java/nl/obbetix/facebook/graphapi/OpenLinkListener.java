/*
 * Opens the stored URL with an ACTION_VIEW intent from the adapter's context when its dialog
 * button is pressed; the dialog and button index are not used.
 */
package nl.obbetix.facebook.graphapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenLinkListener implements DialogInterface.OnClickListener {
    final LinkClickListener parent;
    private final String url;

    OpenLinkListener(LinkClickListener parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        parent.adapter.context.startActivity(i);
    }
}
