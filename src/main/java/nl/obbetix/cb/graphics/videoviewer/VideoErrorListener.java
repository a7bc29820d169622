package nl.obbetix.cb.graphics.videoviewer;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Closes the player when the video cannot be played.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoViewerActivity activity;

	VideoErrorListener(VideoViewerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true: the error is handled here, so the video view shows no error dialog of its own
	 * and does not call the completion listener as well.
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d("videoviewer", "error " + what + " " + extra);
		activity.finish();
		return true;
	}
}
