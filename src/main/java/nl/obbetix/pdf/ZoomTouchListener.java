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
        // Zoom is enabled only by a down event with more than one pointer. Every other event turns
        // it off again.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() > 1) {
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
