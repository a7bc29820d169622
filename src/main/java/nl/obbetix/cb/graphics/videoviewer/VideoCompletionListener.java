package nl.obbetix.cb.graphics.videoviewer;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Closes the player when the video has played to its end, which returns the user to the list.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoViewerActivity activity;

	VideoCompletionListener(VideoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Log.d("videoviewer", "completed");
		activity.finish();
	}
}
