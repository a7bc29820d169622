/*
 * Posted to the app handler to attach a freshly built view to the unit's holder and then continue
 * loading the unit.
 */
package nl.obbetix.fitland.unit;

import android.view.View;
import android.view.ViewGroup;

final class AddViewTask implements Runnable
{
	final ContentUnit unit;
	private final View view;

	AddViewTask(ContentUnit unit, View view)
	{
		this.unit = unit;
		this.view = view;
	}

	@Override
	public final void run()
	{
		if (this.view != null)
		{
			// Needs show() to have run first, since show() gives the holder id randomId - 1.
			ViewGroup contentholder = (ViewGroup) this.unit.app.findViewById(this.unit.randomId - 1);
			view.setOnTouchListener(unit.app.getMenuController().getSwipeListener());
			contentholder.addView(view);
		}

		this.unit.loadContent();
	}
}
