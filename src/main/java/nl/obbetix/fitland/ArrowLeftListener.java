/*
 * Moves the menu selection one item left when tapped. Nothing happens at index 0, and swipes go on
 * to the callback.
 */
package nl.obbetix.fitland;

import android.view.View;

final class ArrowLeftListener extends TapTouchListener {
	final MenuController controller;
	
	ArrowLeftListener(MenuController menuController, SwipeCallback callback) {
		super(callback);
		this.controller = menuController;
	}

	@Override
	public final boolean onTap(View v) {
		if(controller.selectedIndex > 0) {
			controller.selectMenuItem(controller.selectedIndex - 1);
		}
		return true;
	}
}
