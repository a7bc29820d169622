/*
 * Handles links and page completion for the news detail WebView: links that leave the app open in
 * other apps, and the loading overlay gives way to the content once a page finishes.
 */
package nl.obbetix.custom.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsWebViewClient extends WebViewClient {
	final NewsView newsView;

	NewsWebViewClient(NewsView newsView) {
		super();
		this.newsView = newsView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Override app-specific links and open them in a browser or email app

		Boolean overridden = false;

		// Links under this prefix return false, so the WebView loads them itself; so do schemes
		// other than http, https and mailto.
		if (!url.startsWith("http://feeds.example/cms/applications/")) {
			if (url.startsWith("http:") || url.startsWith("https:")) {
				overridden = true;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				newsView.context.startActivity(intent);
			}
			else if (url.startsWith("mailto:")){
				overridden = true;
				// Stripping the scheme leaves the bare address, which goes into EXTRA_EMAIL as a
				// one-element array.
				String emailAddress = url.replace("mailto:","").trim();
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailAddress });
				newsView.context.startActivity(intent);
			}

		}

		return overridden;

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Hide loading-view when content has loaded

		newsView.loadingLayout.setVisibility(View.GONE);
		// Relies on showDetail having set loadingLayout and contentLayout before this client was
		// attached.
		newsView.contentLayout.setVisibility(View.VISIBLE);
	}
}
