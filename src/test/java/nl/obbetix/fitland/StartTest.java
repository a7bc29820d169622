package nl.obbetix.fitland;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import nl.obbetix.base.BaseUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startBuildsOneMenuItemAndPagePerServedUnitInOrder() throws Exception
	{
		ObbeTix app = AppHost.launch();

		List<String> names = new ArrayList<>();
		for (Object unit : app.getUnits()) {
			names.add(((BaseUnit) unit).getName());
		}
		assertEquals(List.of("home", "info", "website", "blog", "nieuws", "facebook", "reserveren", "klantenkaart",
				"fotos", "videos", "contact", "folders", "occasions", "planit", "tweets", "fanpagina"), names);
		assertEquals(names.size(), AppHost.menuSize(app));
		assertEquals(names.size(), app.unitList.size());
		assertEquals(0, app.getMenuController().getSelectedIndex());
	}
}
