/*
 * Hides the web content loader once the web view draws new content.
 */
package nl.obbetix.fitland.unit.units;

import android.graphics.Picture;
import android.webkit.WebView;
import android.webkit.WebView.PictureListener;
import android.widget.LinearLayout;

final class WebPictureListener implements PictureListener
{
	final WebContentUnit unit;

	WebPictureListener(WebContentUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final void onNewPicture(WebView view, Picture picture)
	{
		// Hide the loader when the html is done
		if (this.unit.progressLayout != null)
		{
			this.unit.progressLayout.setVisibility(LinearLayout.INVISIBLE);
			this.unit.app.setWorkingVisible(false);
		}
	}
}
