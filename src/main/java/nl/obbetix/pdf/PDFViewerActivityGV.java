package nl.obbetix.pdf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

public class PDFViewerActivityGV extends Activity {

    WebView webView;

    String linkToVisit = null, redirectUrl = null;
    private String viewerUrl = "", viewerPrefix = "http://docs.google.com/viewer?embedded=true&url=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.pdf_viewer);

        // Retrieve the PDF to visit
        linkToVisit = getIntent().getStringExtra("linktovisit");
        // If the extra is missing this yields a URL ending in "null", but it is never loaded: the
        // check below finishes the activity instead.
        viewerUrl = viewerPrefix + linkToVisit;

        webView = (WebView) findViewById(ViewIds.pdf_webview);
        webView.getSettings().setJavaScriptEnabled(true);

        // Handle zooming using the webview Controls
        webView.setOnTouchListener(new ZoomTouchListener(this));

        // Handle URL loading inside the viewer
        ViewerWebClient viewerWebClient = new ViewerWebClient(this);
        // Set before loading, so links and redirects raised inside the viewer page go through
        // ViewerWebClient.
        webView.setWebViewClient(viewerWebClient);

        // Bring up the viewer for the given PDF
        if (this.linkToVisit != null) {
            webView.loadUrl(viewerUrl);
        } else {
            finish();
        }
    }
}
