package nl.obbetix.custom.hexon;

import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;

/**
 * Shows the Hexon content of the unit (the car stock): the content is either the address of the
 * stock page or the HTML that embeds it. Pages opened from it stay in this view.
 */
public final class HexonView extends WebView {

	private final ObbeTix app;
	private final String content;

	public HexonView(ObbeTix app, String content) {
		super(app);
		this.app = app;
		this.content = content;
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.TRANSPARENT);
		// The stock pages are built with scripts.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
	}

	/** Loads the content; call it once the view is attached to its layout. */
	public final void start() {
		String text = content.trim();
		if (text.startsWith("http://") || text.startsWith("https://")) {
			loadUrl(text);
		} else {
			// Relative links in the HTML resolve against the CMS, as for html content units.
			loadDataWithBaseURL(app.getString(R.string.base_url) + app.getString(R.string.cms_url), content, "text/html", "utf-8", null);
		}
	}
}
