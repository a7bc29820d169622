/*
 * Decides which links the PDF viewer's WebView loads itself: returning true stops the WebView from
 * loading the URL, and false lets it load.
 */
package nl.obbetix.pdf;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ViewerWebClient extends WebViewClient {
    final PDFViewerActivityGV activity;

    ViewerWebClient(PDFViewerActivityGV activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = true;

        Log.d("url", "xm url " + url + " link " + activity.linkToVisit);
        // Phone links open the dialer, and the WebView does not follow them.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
        } else if (url.equals(activity.linkToVisit)) {
            Log.d("url", "url " + url + " link " + activity.linkToVisit);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            result = false;
        } else if (url.startsWith("http://brightfolio.example/cms/applications/")) {
            result = false;
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            // Only the first web link is loaded in place and remembered; later ones return true,
            // so nothing happens.
            if (activity.redirectUrl == null) {
                activity.redirectUrl = url;
                result = false;
            }
        } else if (url.startsWith("mailto:")) {
            // Strips the scheme and spaces to leave the bare recipient for a send intent.
            url = url.replace("mailto:", "");
            url = url.trim();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{url});
            activity.startActivity(intent);
        } else {
            // Any other scheme is left to the WebView.
            result = false;
        }
        return result;
    }
}
