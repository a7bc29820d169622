package nl.obbetix.fitland.functions;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView that fetches its own image: loadUrl downloads in the background and shows the
 * bitmap when it arrives. A failed download leaves the view empty.
 */
public class SelfLoadingImageView extends ImageView {

	public SelfLoadingImageView(Context context) {
		super(context);
	}

	/**
	 * Returns at once; the image is set on the UI thread once it has been downloaded.
	 */
	public final void loadUrl(String url) {
		new BitmapLoadTask(this).execute(url);
	}

	public final void applyScaleType(ImageView.ScaleType scaleType) {
		setScaleType(scaleType);
	}
}
