/*
 * Dims an ImageView while pressed: alpha 200 on press and 255 on release. While the finger moves,
 * alpha switches between the two depending on whether the pointer is still inside the view.
 */
package nl.obbetix.base.controls;

import android.view.MotionEvent;
import android.view.View;

final class HighlightTouchListener implements View.OnTouchListener {

    final ImageWithHighlight highlight;

    HighlightTouchListener(ImageWithHighlight caller) {
        this.highlight = caller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                highlight.setHighlightAlpha(v, 200);
                break;
            case MotionEvent.ACTION_UP:
                highlight.setHighlightAlpha(v, 255);
                break;
            case MotionEvent.ACTION_MOVE:
                // The checks are strict, so a pointer exactly on an edge counts as outside.
                if ((event.getX() > 0 && event.getX() < v.getWidth())
                        && (event.getY() > 0 && event.getY() < v.getHeight())) {
                    highlight.setHighlightAlpha(v, 200);
                } else {
                    highlight.setHighlightAlpha(v, 255);
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view's own touch handling, including click
        // detection, does not run.
        return true;
    }
}
