/*
 * Handles a tap on a row's thumbnail for one position. With the download_pdfs setting on, it
 * builds a new cancelable progress dialog, a DownloadProgressHandler and a CancelListener for that
 * position, and stores the dialog, handler and started PdfDownloadTask on the adapter, where the
 * handler and listener read them back later. With the setting off, it opens the PDF's server URL
 * in PDFViewerActivityGV.
 */
package nl.obbetix.pdf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import nl.obbetix.res.AppSettings;
import nl.obbetix.res.StringIds;

final class ItemClickListener implements View.OnClickListener {
    final PdfListAdapter adapter;
    private final int position;

    ItemClickListener(PdfListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        // Fade on Click
        AlphaAnimation alphaAnimation = new AlphaAnimation(.5f, .5f);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(false);
        v.startAnimation(alphaAnimation);

        // Downloadable link: initialize background thread and
        // progress dialog
        if (adapter.context.getResources().getBoolean(AppSettings.download_pdfs)) {
            // Skips the download on an empty list, since the item at this position is read below.
            if (adapter.items.size() > 0) {
                adapter.progressDialog = new ProgressDialog(adapter.context);
                adapter.progressDialog
                        .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                adapter.progressDialog.setCancelable(true);
                adapter.progressDialog.setTitle(adapter.context.getResources().getString(
                        StringIds.pdf_download_title));
                adapter.progressDialog.setOnCancelListener(new CancelListener(this, position));

                // The handler and the dialog are stored before the task starts, because the task's
                // first progress message already reads both from the adapter.
                adapter.refreshHandler = new DownloadProgressHandler(this, position);

                // execute returns the task itself, hence the cast; CancelListener can only stop
                // the task it finds in this field.
                adapter.downloadTask = (PdfDownloadTask) new PdfDownloadTask(
                        ((PdfItem) adapter.items.get(position)).getUrl(),
                        adapter.context, adapter.refreshHandler,
                        ((PdfItem) adapter.items.get(position))
                                .getContentLength(), adapter.appName,
                        adapter.baseUrl).execute();
            }

        } else {
            // Open the PDF in the online viewer
            Intent intent = new Intent(adapter.context,
                    PDFViewerActivityGV.class);
            Log.d("ceva", intent.toString());
            intent.putExtra("linktovisit", adapter.baseUrl + "/pdfs/"
                            + ((PdfItem) adapter.items.get(position)).getUrl() + ".pdf");
            adapter.context.startActivity(intent);

        }

    }
}
