package nl.obbetix.fitland;

import nl.obbetix.base.PageSelectListener;

/**
* Selects the menu item of a page that got selected
*/
final class MenuSelectionListener implements PageSelectListener { // Listening for menu selection actions
		final MenuController controller; 
	
	MenuSelectionListener(MenuController menuController) {
		this.controller = menuController;
	}

	/**
	 * A page selected elsewhere moves the menu too. Page numbers are used directly as menu
	 * indices.
	 */
	@Override
	public final void accept(int page) { // Update the selected index when a page got selected
		controller.selectMenuItem(page);
	}
}
