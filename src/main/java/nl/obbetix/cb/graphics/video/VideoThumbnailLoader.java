/*
 * Downloads each video's preview image in the background into the caller's bitmaps list, by the
 * same index as videos. When all downloads are done, it builds a VideoListAdapter from both lists
 * and sets it on the ListView. Each image gets up to five attempts, 2 s apart when decoding
 * returns null. The list is only filled in once, in onPostExecute.
 */
package nl.obbetix.cb.graphics.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import nl.obbetix.fitland.ObbeTix;

/**
 * Downloads the preview images of the videos and fills the list with them
 * when done.
 */

public final class VideoThumbnailLoader extends AsyncTask {

	private ArrayList videos;
	private ArrayList bitmaps = new ArrayList();
	private ListView v_list;
	private ObbeTix activity;

	public VideoThumbnailLoader(ObbeTix activity, ArrayList videos,
			ArrayList bitmaps, ListView list) {

		this.videos = videos;
		// Replaces the initial empty list with the caller's list, which is appended to in place;
		// it should start empty so that index i matches video i.
		this.bitmaps = bitmaps;
		this.v_list = list;
		this.activity = activity;
	}

	private Void loadThumbnails() {

		for (int i = 0; i < videos.size(); i++) {

			VideoInfo video = (VideoInfo) videos.get(i);
			String url = video.getThumbnailUrl();
			// A null placeholder keeps the bitmap at index i even when this download fails.
			this.bitmaps.add(null);
			InputStream istr;
			try {
				int retry = 0;
				Bitmap prodImage = null;
				while (retry < 5 && prodImage == null) {
					Log.d("videoviewer", "url " + url);
					URL imageUrl = new URL(url);
					URLConnection conn = imageUrl.openConnection();
					istr = conn.getInputStream();
					Options options = new Options();
					options.inPurgeable = true;
					prodImage = BitmapFactory.decodeStream(istr, null,
							options);
					istr.close();
					if (prodImage == null) {
						// schedule retry
						retry += 1;
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if (prodImage != null) {
					this.bitmaps.set(i, prodImage);
					// Publishes the index, though rows are filled only when onPostExecute sets the
					// adapter.
					this.publishProgress(new Integer[] { i });
				}
			} catch (MalformedURLException e) {

				e.printStackTrace();
				Log.d("imageshow",
						"fetching failed " + e.getMessage());

			} catch (IOException e) {
				e.printStackTrace();
				Log.d("imageshow",
						"fetching failed " + e.getMessage());
			} catch (OutOfMemoryError e) {

				Log.d("ObbeTix", "fetching image error: " + e.getMessage());
				// An out-of-memory error stops the whole loop. onPostExecute still runs, and the
				// videos after this one have no bitmap entry.
				return null;
			}
		}

		return null;
	}

	protected final Object doInBackground(Object... params) {
		loadThumbnails();
		return null;
	}

	protected final void onCancelled() {

		super.onCancelled();
	}

	protected final void onPreExecute() {

		super.onPreExecute();
	}

	protected final void onPostExecute(Object results) {

		super.onPostExecute(results);

		// Runs on the UI thread after loading ends and hands the adapter both lists.
		VideoListAdapter adapter = new VideoListAdapter(activity, videos,
				bitmaps);
		v_list.setAdapter(adapter);
	}
}
