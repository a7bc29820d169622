/*
 * Selects its own menu item on a tap and scrolls the menu bar to it. It shows a pressed state
 * while the finger is down. Each of these steps is skipped while the controller is locked.
 */
package nl.obbetix.fitland;

import android.view.View;
import android.widget.HorizontalScrollView;

final class MenuItemTouchListener extends TapTouchListener {
	final MenuController controller;
	/**
	 * Holds the id given at construction, which selectMenuItem uses as the menu index.
	 */
	private final int index;
	
	MenuItemTouchListener(MenuController menuController, SwipeCallback callback, int id) {
		super(callback);
		this.controller = menuController;
		this.index = id;
	}

	@Override
	public final boolean onTap(View v) {
		if(!controller.locked) {
			controller.selectMenuItem(index);
			
			HorizontalScrollView scroller = ((HorizontalScrollView)controller.app.findViewById(R.id.menuholder));
			scroller.smoothScrollTo(v.getLeft() -10, v.getHeight());					
			v.setPressed(false);
		}
		return true;	
	}
	
	@Override
	public final boolean onTouchDown(View v) {
		if(!controller.locked) {
			v.setPressed(true);
		}
		return true;
	}
	
	@Override
	public final boolean onTouchCancel(View v) {
		if(!controller.locked) {
			v.setPressed(false);
		}
		return false;
	}
}
