/*
 * Runs when the user cancels the download dialog: it cancels the adapter's current
 * PdfDownloadTask, clears that field, and deletes the PDF file for this position if its canonical
 * path lies inside the app's PDF folder.
 */
package nl.obbetix.pdf;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

final class CancelListener implements DialogInterface.OnCancelListener {
    final ItemClickListener clickListener;
    private final int position;

    CancelListener(ItemClickListener clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        // Cancel the download task
        if (clickListener.adapter.downloadTask != null) {
            clickListener.adapter.downloadTask.cancel(true);
            clickListener.adapter.downloadTask = null;

            // Must match the folder PdfDownloadTask writes to, or the partly written file would
            // not be found.
            String path = Environment.getExternalStorageDirectory() + "/"
                    + clickListener.adapter.appName + "_PDF";
            File internal = new File(path, ((PdfItem) clickListener.adapter.items
                    .get(this.position)).getUrl() + ".pdf");

            // Remove the PDF file we canceled
            if (isInFolder(new File(path), internal)) {
                Log.d("pdf", "canceled " + internal.delete());
            }

        }

    }

    /**
     * The trailing separator keeps a sibling folder sharing the prefix, such as one ending
     * "_PDF2", from counting as inside; on an IOException it answers false, so nothing is deleted.
     */
    private static boolean isInFolder(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
