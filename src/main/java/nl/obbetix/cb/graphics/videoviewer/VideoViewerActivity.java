/*
 * Plays one video full screen. onCreate inflates the layout and attaches a MediaController, then
 * passes this activity to a completion listener and an error listener. It keeps the screen on,
 * reads the "videourl" intent extra as a URI and starts playback at once.
 */
package nl.obbetix.cb.graphics.videoviewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import nl.obbetix.fitland.R;

public class VideoViewerActivity extends Activity {

	private MediaController mediaController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.d("debugvideo", "new video viewer");

		setContentView(R.layout.base_video_layout);
		VideoView videoHolder = (VideoView) findViewById(R.id.videoview);

		mediaController = new MediaController(this);

		videoHolder.setKeepScreenOn(true);

		videoHolder.setMediaController(mediaController);

		videoHolder.setOnCompletionListener(new VideoCompletionListener(this));
		videoHolder.setOnErrorListener(new VideoErrorListener(this));

		// The caller must supply a "videourl" string extra, because Uri.parse throws on a null
		// string.
		Uri video = Uri.parse(getIntent().getStringExtra("videourl"));

		videoHolder.setVideoURI(video);

		Log.d("videoviewer", "started " + video.toString());

		videoHolder.start();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}
}
