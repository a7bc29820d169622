/*
 * Turns the messages PdfDownloadTask sends into UI actions for one list position. The three error
 * statuses hide the progress dialog and open the item's server copy in PDFViewerActivityGV
 * instead. Every other message is read as progress: arg1 above 100 hides the dialog, anything else
 * shows it at that percentage. The dialog is read from the adapter when each message arrives, so
 * it is the one ItemClickListener last stored there.
 */
package nl.obbetix.pdf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class DownloadProgressHandler extends Handler {
    final ItemClickListener clickListener;
    private final int position;

    DownloadProgressHandler(ItemClickListener clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Calls equals on msg.obj, so each message must carry a non-null obj; every message
        // PdfDownloadTask sends sets one.
        if (msg.obj.equals("no_sdcard")) {
            Log.d("pdf", "no_sdcard");
            clickListener.adapter.progressDialog.hide();

            Intent intent = new Intent(clickListener.adapter.context,
                    PDFViewerActivityGV.class);
            Log.d("ceva", intent.toString());
            // Same URL shape as ItemClickListener's online branch: baseUrl, then "/pdfs/", then
            // the item's url and ".pdf".
            intent.putExtra(
                    "linktovisit",
                     clickListener.adapter.baseUrl
                            + "/pdfs/"
                            + ((PdfItem) clickListener.adapter.items.get(this.position))
                            .getUrl() + ".pdf"
            );
            clickListener.adapter.context.startActivity(intent);
            Log.d("pdf", "here xxx");
        } else {

            if (msg.obj.equals("no_space")) {
                Log.d("pdf", "no_space");

                clickListener.adapter.progressDialog.hide();
                Intent intent = new Intent(clickListener.adapter.context,
                        PDFViewerActivityGV.class);
                Log.d("ceva", intent.toString());
                intent.putExtra(
                        "linktovisit",
                        clickListener.adapter.baseUrl + "/pdfs/"
                                + ((PdfItem) clickListener.adapter.items
                                .get(this.position)).getUrl() + ".pdf"
                );
                clickListener.adapter.context.startActivity(intent);
            } else if (msg.obj.equals("no_pdf_reader")) {
                Log.d("pdf", "no_pdf_reader");
                clickListener.adapter.progressDialog.hide();
                Intent intent = new Intent(clickListener.adapter.context,
                        PDFViewerActivityGV.class);
                Log.d("ceva", intent.toString());
                intent.putExtra(
                        "linktovisit",
                        clickListener.adapter.baseUrl + "/pdfs/"
                                + ((PdfItem) clickListener.adapter.items
                                .get(this.position)).getUrl() + ".pdf"
                );
                clickListener.adapter.context.startActivity(intent);
            } else {
                // The final messages, sent with arg1 101 and obj "ok" or "cancelled", land here
                // and hide the dialog; an "update" with arg1 42 shows it at 42.
                if (msg.arg1 > 100) {
                    clickListener.adapter.progressDialog.hide();
                } else {
                    clickListener.adapter.progressDialog.show();
                    clickListener.adapter.progressDialog.setProgress(msg.arg1);
                }


            }
        }
    }
}
