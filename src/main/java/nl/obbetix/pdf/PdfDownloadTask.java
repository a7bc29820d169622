/*
 * Makes sure an item's PDF is on external storage and opens it in an outside PDF reader. In the
 * background, fetchPdf checks that storage is mounted and that the file name stays inside the
 * app's PDF folder, then either opens an existing file or downloads it when more than 10 MB is
 * free. Percentages go out through publishProgress as "update" messages; at the end, or on cancel,
 * a message with arg1 101 carries a status string that DownloadProgressHandler uses to hide the
 * dialog or fall back to the online viewer.
 */
package nl.obbetix.pdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetch a PDF and open it after download has completed.
 */
public final class PdfDownloadTask extends AsyncTask {

    /**
     * Cleared on cancel; the download loop, onProgressUpdate and onPostExecute read it to stop
     * writing, stop reporting and skip opening.
     */
    private boolean running = true;
    private String fileName;
    private String appName, baseUrl;
    /**
     * Expected byte count taken from the list; 0 or less turns progress reporting off.
     */
    private int contentLength;
    private Context context;
    private Handler handler;
    private File pdfFile;
    /**
     * Stays "ok" unless a storage or reader problem replaces it; onPostExecute sends whatever
     * value it holds last.
     */
    private String resultStatus = "ok";

    public PdfDownloadTask(String fileName, Context context, Handler handler,
                           int contentLength, String appName, String baseUrl) {
        this.fileName = fileName;
        this.context = context;
        this.handler = handler;
        this.contentLength = contentLength;
        this.appName = appName;
        this.baseUrl = baseUrl;
    }

    private Void fetchPdf() {
        boolean externalStorageAvailable = false;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the media
            externalStorageAvailable = true;
        }

        // Check if sdCard available
        if (externalStorageAvailable) {
            Log.d("pdf", "xm sdCard available");
            // Same folder CancelListener deletes from.
            String path = Environment.getExternalStorageDirectory() + "/" + appName + "_PDF";
            Log.d("pdf", "xm " + path);
            // Check if PDF exists
            File internal = new File(path, (fileName + ".pdf"));
            // A name such as "../x" resolves outside the folder; returning here leaves the status
            // "ok", so the dialog just hides and nothing opens.
            if (!isInFolder(new File(path), internal)) {
                Log.d("pdf", "xm invalid_file_name");
                return null;
            }
            if (!internal.exists() || !internal.isFile()) {
                // Check if enough space available
                StatFs stat = new StatFs(context.getExternalCacheDir().getPath());
                // Example: 4096-byte blocks with 5,000 available give 20,480,000 bytes, which is
                // about 19.5 MB, above 10, so the download goes ahead.
                float bytesAvailable = (float) stat.getBlockSize() * (float) stat.getAvailableBlocks();
                // Available space in megabytes
                float spaceAvail = bytesAvailable / 1048576.0F;
                if (spaceAvail > 10.0F) {
                    File dir = new File(path);
                    // Create directory for the PDF
                    if (!dir.exists()) {
                        // mkdir creates only this last level, whose parent is the storage root.
                        dir.mkdir();
                    }
                    // Fetch PDF from the server
                    download(path);
                } else {
                    // Else display error
                    Log.d("pdf", "xm not_enough_space_available");
                    resultStatus = "no_space";
                }
            } else {
                // If we have it, open it
                publishProgress(new Integer[]{100});
                openPdf(internal);
            }

        } else {
            Log.d("pdf", "xm sd_card_not_available");
            // Else display error
            resultStatus = "no_sdcard";
        }
        return null;
    }

    private static boolean isInFolder(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Open a pdf file in a pdf reader.
     */
    private void openPdf(File file) {
        Log.d("pdf", "Path: " + file.getAbsolutePath());
        if (file != null && file.exists()) {
            Uri target = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(target, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no PDF reader installed, display error
                Log.d("pdf", "xm no_pdf_reader_available");
                // onPostExecute sends this status, and the handler then opens the online viewer
                // instead.
                resultStatus = "no_pdf_reader";
            }
        }
    }

    /**
     * Fetch a PDF from the server
     */
    private void download(String path) {
        InputStream inStr;
        String pdfsFolder = baseUrl + "/pdfs/";
        try {
            // Get the PDF location
            URL url = new URL(pdfsFolder + fileName + ".pdf");
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            // Set method & connect
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            // Asked before the file is made: a server error leaves no empty file to open.
            inStr = urlConnection.getInputStream();

            // Create file locations
            pdfFile = new File(path, fileName + ".pdf");
            FileOutputStream fileOutput = new FileOutputStream(pdfFile);

            byte[] buffer = new byte[4096];
            int bufferLength = 0;
            long fileSize = 0L;
            // Read stream from server and write to file
            while ((bufferLength = inStr.read(buffer)) > 0 && running) {
                fileOutput.write(buffer, 0, bufferLength);
                fileSize += bufferLength;
                // Update Progress Bar
                if (contentLength > 0) {
                    // Example: 1,000,000 of 2,000,000 bytes gives 50.
                    float progress = ((float) fileSize * 100.0F / (float) contentLength);
                    publishProgress(new Integer[]{(int) progress});
                }
            }
            fileOutput.close();

        } catch (IOException e) {
            e.printStackTrace();
            // A download broken off midway leaves no partial file to open now or find next time.
            if (pdfFile != null) {
                pdfFile.delete();
                pdfFile = null;
            }
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchPdf();
    }

    /**
     * After a cancel, AsyncTask calls this method instead of onPostExecute; the 101 message hides
     * the dialog, and the cleared flag drops any queued progress messages.
     */
    @Override
    protected final void onCancelled() {
        super.onCancelled();

        try {
            running = false;
        } catch (Throwable e1) {
        }
        if (handler != null) {
            Message msg = new Message();
            msg.arg1 = 101;
            msg.obj = "cancelled";
            msg.setTarget(handler);
            msg.sendToTarget();
        }
    }

    /**
     * Opens the file only when download completed, since pdfFile is null after an error or on the
     * already-existing path. The open comes before the message, so a missing reader's status is
     * the one that gets sent.
     */
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (pdfFile != null && running) {
            openPdf(pdfFile);
        }
        if (handler != null) {
            Message msg = new Message();
            msg.arg1 = 101;
            msg.obj = resultStatus;
            msg.setTarget(handler);
            msg.sendToTarget();
        }
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        // Every publishProgress call in this class passes an Integer[], so the cast holds.
        Integer[] intVal = (Integer[]) values;
        super.onProgressUpdate(intVal);
        if (handler != null && running) {
            Message msg = new Message();
            msg.arg1 = intVal[0];
            msg.obj = "update";
            msg.setTarget(handler);
            msg.sendToTarget();
        }
    }
}
