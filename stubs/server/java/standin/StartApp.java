package standin;

import java.io.File;

import nl.obbetix.base.BaseUnit;
import nl.obbetix.fitland.ObbeTix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: runs the stand-in server and ObbeTix in Robolectric,
 * prints the menu entries and what the shown unit says, and writes target/screenshot.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * -Dstart.unit=N selects menu item N first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		ObbeTix app = AppHost.launch();
		int unit = Integer.getInteger("start.unit", 0);
		if (unit > 0) {
			app.getMenuController().selectMenuItem(unit);
			AppHost.settle();
		}
		StringBuilder menu = new StringBuilder("menu:");
		for (Object unitData : app.getUnits() == null ? java.util.Collections.emptyList() : app.getUnits()) {
			menu.append(' ').append(((BaseUnit) unitData).getName());
		}
		System.out.println(menu);
		System.out.println("shown: item " + app.getMenuController().getSelectedIndex());
		System.out.println(AppHost.describe(app));
		File shot = new File("target/screenshot.png");
		AppHost.screenshot(app, shot);
		System.out.println("screenshot: " + shot.getAbsolutePath());
	}
}
