/*
 * Moves the menu selection one item right when tapped. Nothing happens at the last index, which is
 * size minus one, and swipes go on to the callback.
 */
package nl.obbetix.fitland;

import android.view.View;

final class ArrowRightListener extends TapTouchListener {

	final MenuController controller;
	
	ArrowRightListener(MenuController menuController, SwipeCallback callback) {
		super(callback);
		this.controller = menuController;
	}

	@Override
	public final boolean onTap(View v) {
		if(controller.selectedIndex < controller.views.size() - 1) {
			controller.selectMenuItem(controller.selectedIndex + 1);
		}
		return true;
	}
}
