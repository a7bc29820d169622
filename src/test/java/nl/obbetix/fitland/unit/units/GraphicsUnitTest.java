/*
 * Tests the photo unit. Its three thumbnails load in order, and a tap opens ImageShowActivity at
 * the tapped image with its title. A tap on that picture shows the controls, and next moves to the
 * following image with its title. A source the server cannot serve leaves only its own thumbnail
 * empty. The helpers views, shows, started and tap and the image constants come from Views.
 */
package nl.obbetix.fitland.unit.units;

import static nl.obbetix.fitland.unit.units.Views.FITNESS;
import static nl.obbetix.fitland.unit.units.Views.SAUNA;
import static nl.obbetix.fitland.unit.units.Views.ZWEMBAD;
import static nl.obbetix.fitland.unit.units.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nl.obbetix.cb.graphics.photoviewer.ImageShowActivity;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.xml.unit.model.GraphicImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class GraphicsUnitTest
{
	@Test
	public void tapOnAThumbnailOpensTheViewerAtThatImageAndNextMovesOn() throws Exception
	{
		ObbeTix app = AppHost.launch();
		List<View> thumbnails = Views.views(AppHost.show(app, "fotos"), ImageView.class);
		assertEquals(3, thumbnails.size());
		// Thumbnails load in the background, so the test waits until each shows its own image.
		AppHost.waitFor(() -> shows(thumbnails.get(0), ZWEMBAD) && shows(thumbnails.get(1), FITNESS)
				&& shows(thumbnails.get(2), SAUNA));

		thumbnails.get(1).performClick();
		Intent intent = Views.started(app);
		assertEquals(ImageShowActivity.class.getName(), intent.getComponent().getClassName());
		// The viewer is built from the recorded intent and is expected to open at the tapped
		// image, FITNESS.
		ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		TextView title = viewer.findViewById(R.id.title_text);
		AppHost.waitFor(() -> shows(viewer.getFlipper().getCurrentView(), FITNESS));
		assertEquals("Fitnesszaal", title.getText().toString());

		// A tap on the picture brings up the controls.
		View controls = viewer.findViewById(R.id.controls_layout);
		// The controls may be either gone or invisible before the tap, so only "not visible" is
		// checked.
		assertNotEquals(View.VISIBLE, controls.getVisibility());
		Views.tap(viewer.getFlipper().getCurrentView());
		assertEquals(View.VISIBLE, controls.getVisibility());

		// Settle lets the tap's work finish before next is pressed.
		AppHost.settle();
		viewer.findViewById(R.id.next_button).performClick();
		AppHost.waitFor(() -> shows(viewer.getFlipper().getCurrentView(), SAUNA));
		assertEquals("Sauna", title.getText().toString());
	}

	@Test
	public void aPictureTheServerLacksLeavesTheOthersOnTheirOwnThumbnails() throws Exception
	{
		ObbeTix app = AppHost.launch();
		nl.obbetix.fitland.xml.unit.GraphicsUnit fotos = (nl.obbetix.fitland.xml.unit.GraphicsUnit) AppHost.unit(app, "fotos");
		((GraphicImage) fotos.getImages().get(1)).setSource("http://127.0.0.1:18080/cms/images/ontbreekt.png");
		List<View> thumbnails = Views.views(AppHost.show(app, "fotos"), ImageView.class);

		AppHost.waitFor(() -> shows(thumbnails.get(0), ZWEMBAD) && shows(thumbnails.get(2), SAUNA));
		// The failed thumbnail stays without a drawable, while the first and third still show
		// their own images.
		assertNull(((ImageView) thumbnails.get(1)).getDrawable());
	}
}
