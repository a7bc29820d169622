/*
 * Static helpers for images and streams. loadBitmap fetches and decodes a bitmap over HTTP.
 * saveResourceAsPng decodes a drawable resource and hands it to saveBitmapToFile, which writes a
 * PNG into a cache directory. readStreamToString drains a stream as UTF-8 text. loadBitmap and
 * saveBitmapToFile swallow their I/O errors, while readStreamToString passes IOException on to its
 * caller.
 */
package nl.obbetix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoader {

    /**
     * Raw map from url to the last bitmap loaded with cache set; entries, null ones included, are
     * only ever added.
     */
    private static HashMap bitmapCache = new HashMap();

    public static Bitmap loadBitmap(String url) {
        return loadBitmap(url, false);
    }

    /**
     * Runs a blocking GET on the calling thread, with a new DefaultHttpClient per call, and
     * returns null when the request, the decode or memory fails.
     */
    public static Bitmap loadBitmap(String url, boolean cache) {
        Bitmap result = null;
        HttpGet request = new HttpGet(url);
        HttpClient executor = new DefaultHttpClient();
        try {
            HttpEntity entity = executor.execute(request).getEntity();
            // Buffering reads the whole body into memory, so BitmapFactory gets a complete stream.
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            result = BitmapFactory.decodeStream(bufHttpEntity.getContent());
        } catch (ClientProtocolException ex) {
        } catch (IOException ex) {
        } catch (OutOfMemoryError ex) {
            // On running out of memory, result stays null; the collector is only requested before
            // carrying on.
            System.gc();
        }
        // With cache set, the result, even null, replaces any entry under the url, and that stored
        // value is returned.
        if (cache) {
            bitmapCache.put(url, result);
            result = (Bitmap) bitmapCache.get(url);
        }
        return result;
    }

    //Saves a resource at resourceFileID to a file with name fileName at the external cache folder using the indicated context,
    //or at the internal cache folder when no external storage is mounted
    public static String saveResourceAsPng(Context context, String fileName, int resourceFileID) {

        String destinationPath = "";
        boolean externalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        // Only the mounted state counts as usable external storage; any other state, read-only
        // included, falls back to the internal cache.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            externalStorageAvailable = true;
        } else {
            externalStorageAvailable = false;
        }
        if (externalStorageAvailable) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceFileID);
            // Example: fileName "logo" gives logo.png inside the app's external cache directory.
            File cacheFolder = new File(context.getExternalCacheDir().toString());

            File destination = new File(cacheFolder, fileName + ".png");
            destinationPath = saveBitmapToFile(bitmap, destination);
           
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceFileID);
            File destination = new File(context.getCacheDir().getAbsolutePath(), fileName + ".png");
            destinationPath = saveBitmapToFile(bitmap, destination);
        }
        return destinationPath;
    }
    
    /**
     * Deletes any existing file, writes the bitmap as PNG (quality 100 has no effect on lossless
     * PNG) and returns the absolute path; the path is returned even when writing failed, since any
     * exception is only printed.
     */
    public static String saveBitmapToFile(Bitmap source, File destination) {
        try {
            if (destination.exists()) {
                destination.delete();
            }
            FileOutputStream out = new FileOutputStream(destination);
            try {
                source.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        return destination.getAbsolutePath();
    }
    
    /**
     * Decodes UTF-8 in 2048-char chunks until read returns -1; the finally block closes the stream
     * even when reading throws.
     */
    public static String readStreamToString(InputStream stream) throws IOException {
        String charset = "UTF-8";
        int n = 0;
        char[] buffer = new char[1024 * 2];
        Writer writer = new StringWriter();

        try {
            Reader reader = new BufferedReader(new InputStreamReader(stream, charset));
            while (-1 != (n = reader.read(buffer))) {
                writer.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
        return writer.toString();
    }
}
