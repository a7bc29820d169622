/*
 * Downloads each thumbnail whose URL is a key in the shared map on a background thread and puts
 * the decoded bitmap back under that key. After each URL that ends without an exception it
 * publishes progress, and onProgressUpdate, on the UI thread, sends a what-1 message to the given
 * handler so the list can redraw with the new image. Failed decodes are retried after a pause, an
 * I/O error moves on to the next URL, and running out of memory stops the whole pass.
 */
package nl.obbetix.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the thumbnails
 */
public final class BitmapLoadTask extends AsyncTask {

    /**
     * Keys are thumbnail URLs and start mapped to null; the adapter reads the same map in getView,
     * so a filled value shows up on the next redraw.
     */
    private HashMap bitmaps;
    private Handler progressHandler;
    // Max number of retries
    private final int numRetries = 5;
    // Delay between retries
    private final int msec = 2000;

    public BitmapLoadTask(Handler progressHandler, HashMap bitmaps) {
        super();
        this.bitmaps = bitmaps;
        this.progressHandler = progressHandler;
    }

    /**
     * For each key, up to 5 attempts are made. Each attempt waits 2000 ms after a failed decode,
     * including the last one, so a URL that never decodes costs about 5 × 2000 = 10,000 ms of
     * sleep.
     */
    private Bitmap loadBitmaps() {
        Iterator keyIter = bitmaps.keySet().iterator();
        while (keyIter.hasNext()) {
            String value = (String) keyIter.next();
            Log.d("JordanDbg", "Pdf url " + value);
            // Fetch a thumbnail from the server
            Bitmap bitmap = null;
            WeakReference<Bitmap> ref = null;
            int i = 0;
            try {
                // The catch blocks sit outside this loop, so an IOException on any attempt ends
                // the retries for that URL and skips its publishProgress.
                while (i < numRetries && bitmap == null) {

                    HttpGet req = new HttpGet(value);
                    DefaultHttpClient exec = new DefaultHttpClient();
                    HttpResponse response = exec.execute(req);

                    HttpEntity ent = response.getEntity();

                    BufferedHttpEntity buf = new BufferedHttpEntity(ent);
                    InputStream iStream = buf.getContent();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    // decodeStream returns null when the bytes are not a decodable image, which is
                    // what drives a retry here.
                    bitmap = BitmapFactory.decodeStream(iStream, null, options);

                    if (bitmap == null) {
                        Log.d("JordanDbg", "Is NULLLL " + value);
                    }

                    ref = new WeakReference<Bitmap>(bitmap);

                    if (ref.get() == null) {
                        i++;
                        try {
                            Thread.sleep(msec);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Only a decoded bitmap replaces the null value; after five failures the key keeps
                // null and the row keeps its placeholder.
                if (ref.get() != null) {
                    bitmaps.put(value, ref.get());
                }
                // Called once per URL, successful or not, so the list redraws after every finished
                // URL.
                publishProgress(new Integer[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.d("imageshow", "fetching failed " + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("imageshow", "fetching failed " + e.getMessage());
            } catch (OutOfMemoryError e) {  // Stop loading further thumbnails when out of memory
                Log.d("Brightfolio", "fetching image error: " + e.getMessage());
                System.gc();
                break;
            }
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadBitmaps();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the UI thread; the what value 1 is the only code AdapterRefreshHandler acts on.
     */
    @Override
    protected final void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (progressHandler != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.setTarget(progressHandler);
            msg.sendToTarget();
        }
    }
}
