package nl.obbetix.units;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import nl.obbetix.custom.hexon.HexonView;
import nl.obbetix.fitland.ObbeTix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HexonUnitTest
{
	@Test
	public void hexonUnitShowsItsContent() throws Exception
	{
		ObbeTix app = AppHost.launch();
		ViewGroup page = AppHost.show(app, "occasions");
		WebView view = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);

		assertEquals("http://127.0.0.1:18080/cms/", shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("<h2>Occasions</h2><p>Loopband, nauwelijks gebruikt.</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void contentThatIsAnAddressIsLoadedAsAPage() throws Exception
	{
		ObbeTix app = AppHost.launch();
		HexonView view = new HexonView(app, " http://127.0.0.1:18080/cms/pages/website.html ");
		view.start();

		assertEquals("http://127.0.0.1:18080/cms/pages/website.html", shadowOf(view).getLastLoadedUrl());
	}
}
