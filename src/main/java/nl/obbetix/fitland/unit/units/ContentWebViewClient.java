package nl.obbetix.fitland.unit.units;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import nl.obbetix.fitland.R;

/**
 * Keeps pages of the CMS inside the content web view and hands every other link to the app that
 * handles it: tel: to the dialer, mailto: to an e-mail app, other web pages to the browser.
 */
final class ContentWebViewClient extends WebViewClient
{
	final WebContentUnit unit;

	ContentWebViewClient(WebContentUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// True means the web view does not load the URL itself.
		boolean overridden = false;
		String cmsUrl = unit.app.getString(R.string.base_url) + unit.app.getString(R.string.cms_url);

		if (url.startsWith("tel:"))
		{
			overridden = true;
			unit.app.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		}
		else if (url.startsWith("mailto:"))
		{
			overridden = true;
			String emailAddress = url.replace("mailto:", "").trim();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress });
			unit.app.startActivity(intent);
		}
		else if (!url.startsWith(cmsUrl) && (url.startsWith("http:") || url.startsWith("https:")))
		{
			overridden = true;
			unit.app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}

		return overridden;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		// Hide the loader when the page is done
		if (this.unit.progressLayout != null)
		{
			this.unit.progressLayout.setVisibility(LinearLayout.INVISIBLE);
			this.unit.app.setWorkingVisible(false);
		}
	}
}
