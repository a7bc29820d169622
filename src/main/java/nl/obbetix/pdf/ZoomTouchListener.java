package nl.obbetix.pdf;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handle zooming using the webview 'built-in' zoom controls.
 */
final class ZoomTouchListener implements View.OnTouchListener {
    final PDFViewerActivityGV activity;

    ZoomTouchListener(PDFViewerActivityGV activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Zoom is on while more than one finger touches (a pinch, from the second finger's
        // pointer-down on); an event with one finger turns it off again.
        if (event.getPointerCount() > 1) {
            activity.webView.getSettings().setBuiltInZoomControls(true); //turn on internal zoom
            activity.webView.getSettings().setSupportZoom(true);
        } else {
            activity.webView.getSettings().setBuiltInZoomControls(false); //turn off internal zoom
            activity.webView.getSettings().setSupportZoom(false);
        }
        // Returning false leaves the event to the WebView, so scrolling still works.
        return false;
    }
}
