/*
 * Posted to the app handler by hideLoader; it hides the loader that load() made visible and clears
 * the menu-pressed flag that load() set.
 */
package nl.obbetix.fitland.unit;

import android.view.View;
import android.widget.RelativeLayout;

import nl.obbetix.fitland.R;

final class HideLoaderTask implements Runnable
{
	final ContentUnit unit;

	HideLoaderTask(ContentUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final void run()
	{
		RelativeLayout loader = (RelativeLayout) unit.app.findViewById(R.id.loader);
		loader.setVisibility(View.INVISIBLE);

		unit.app.getMenuController().setMenuPressed(false);
	}
}
