/*
 * ImageView subclass, inflatable from XML, that creates a HighlightTouchListener for itself and
 * provides the static alpha setter which that listener calls.
 */
package nl.obbetix.base.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ImageWithHighlight extends ImageView {

    private OnTouchListener touchListener;

    public ImageWithHighlight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchListener = new HighlightTouchListener(this);
    }

    /**
     * v must be an ImageView because of the cast; alpha uses the 0–255 integer scale.
     */
    public static void setHighlightAlpha(View v, int alpha) {
        ImageView target = (ImageView) v;
        target.setAlpha(alpha);
    }
}
