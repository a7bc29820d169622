/*
 * Redraws the PDF list on each message with what code 1, which BitmapLoadTask posts as thumbnails
 * come in.
 */
package nl.obbetix.pdf;

import android.os.Handler;
import android.os.Message;

final class AdapterRefreshHandler extends Handler {
    final PdfListAdapter adapter;

    AdapterRefreshHandler(PdfListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
