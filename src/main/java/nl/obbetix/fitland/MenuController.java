package nl.obbetix.fitland;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import nl.obbetix.base.BaseEvents;

/**
 * Controller for the menu on top
 * 
 */
public final class MenuController implements SwipeCallback {
	
	/**
	 * Menu item views keyed by the id passed to addMenuItem. Lookups by index assume ids run 0, 1,
	 * 2, ... in the order items are added.
	 */
	SparseArray views= new SparseArray();
	/**
	 * -1 means nothing is selected yet, so the first selectMenuItem(0) always proceeds.
	 */
	int selectedIndex = -1; // The main ObbeTix menu index
	/**
	 * While true, selectMenuItem and item taps are ignored.
	 */
	boolean locked = false;
	private ArrayList menuKeys = new ArrayList();
	ObbeTix app;
	private final float density;
	private SwipeTouchListener swipeListener;
	
	public MenuController(ObbeTix launcher) {

		app = launcher;
		
		density = app.getResources().getDisplayMetrics().density;
		ViewFlipper flipper = ((ViewFlipper)app.findViewById(R.id.contentholder));
		
		swipeListener = new SwipeTouchListener(this);
		flipper.setOnTouchListener(swipeListener);
		
		((ImageView)app.findViewById(R.id.arrow_left)).setOnTouchListener(new ArrowLeftListener(this, this));
		
		((ImageView)app.findViewById(R.id.arrow_right)).setOnTouchListener(new ArrowRightListener(this, this));
		
		HorizontalScrollView scroller = ((HorizontalScrollView)app.findViewById(R.id.menuholder));
		
		scroller.setOnTouchListener(new MenuScrollListener(this, scroller));
		
		BaseEvents.setListener(new MenuSelectionListener(this));
		
	}
	
	/**
	 * Responsible for converting density pixels to real pixels
	 * 
	 * @param dp
	 * @return	The real amount of pixels
	 */
	public final int dpToPx(int dp) {		
		// Rounds to the nearest pixel. At density 1.5, 10 dp gives 15.5 and becomes 15, while 3 dp
		// gives 5.0 and becomes 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Adds a menu item based on the key given
	 * 
	 * @param key The key of the menu item
	 * @param id The numeric ID of the menu item
	 * @return True if a selector drawable was found for the key, else False.
	 */
	public final Boolean addMenuItem(String key, int id) {		
		
		Boolean success = false;
		
		DisplayMetrics metrics = new DisplayMetrics();
		app.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Resources resources = new Resources(app.getAssets(), metrics , null);
		// getIdentifier returns 0 when drawable "selector_<key>" is missing. The item is still
		// added and the method returns false.
		int resID = resources.getIdentifier("selector_"+key, "drawable", app.getString(R.string.app_package));
		if(resID!=0) success = true;
		Log.d("ObbeTix", "BaseController addMenuItem "+resID+" selector_"+key);
		menuKeys.add(key);
		ImageView menuItem = new ImageView(app);
		menuItem.setImageResource(resID);
		menuItem.setId(id);
		
		views.put(id, menuItem);
		menuItem.setOnTouchListener(new MenuItemTouchListener(this, this, id));
		
		LinearLayout menuLayout = (LinearLayout)app.findViewById(R.id.menu_linearLayout);
		
		// Ugly line, but need a separator here
		if(views.size()>1) {
			ImageView separator = new ImageView(app);
			separator.setImageResource(R.drawable.base_menu_btn_separator);
			menuLayout.addView(separator);
		}
		menuLayout.addView(menuItem);
		
		return success;
		
	}
	
	/**
	 * Returns the SwipeTouchListener 
	 * 
	 * @return The SwipeTouchListener of the content holder
	 */
	public final SwipeTouchListener getSwipeListener() {
		return swipeListener;
	}
	
	/**
	 * Sets the pressed state of the menu
	 * 
	 * @param pressed
	 */
	public final void setMenuPressed(boolean pressed) { // Sets the pressed state of the menu
		for(int i=0;i<views.size();i++) {
			if(i!=selectedIndex) {
				((ImageView)views.get(i)).setPressed(pressed);
				((ImageView)views.get(i)).setSelected(false);
			} else {
				((ImageView)views.get(i)).setSelected(true);
			}
		}
		locked = pressed;
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Selects a MenuItem 
	 * 
	 * @param index
	 */
	public final void selectMenuItem(int index) {
		// The selection is tracked on every call, even when it is then ignored as locked or
		// unchanged.
		if(menuKeys != null) {
			app.getAnalyticsTracker().sendView((String) menuKeys.get(index));
			Log.d("analytics", ":: "+menuKeys.get(index));
		}
		if(locked) { 
		} else {
			if(index == selectedIndex) {} else {
				
				HorizontalScrollView scroller = ((HorizontalScrollView)app.findViewById(R.id.menuholder));
				View selectedItem = app.findViewById(index);
				// Scrolls so the selected item sits 10 px from the left edge of the menu.
				scroller.smoothScrollTo(selectedItem.getLeft() -10, 0);
				((ImageView)views.get(index)).setSelected(true);
                // With selectedIndex at -1 there is no previous item to clear.
                if(selectedIndex>=0) {
					app.findViewById(selectedIndex).setSelected(false);
                	app.findViewById(selectedIndex).setPressed(false);
                }
                ViewFlipper flipper = ((ViewFlipper)app.findViewById(R.id.contentholder));
                
                // A lower index slides in from the left and a higher one from the right. Going
                // from -1 to 0 counts as higher.
                if (index < selectedIndex) {
                	flipper.setInAnimation(app, R.anim.push_right_in);
                    flipper.setOutAnimation(app, R.anim.push_right_out);
                }
                if (index > selectedIndex) {
                	flipper.setInAnimation(app, R.anim.push_left_in);
                    flipper.setOutAnimation(app, R.anim.push_left_out);
                }
					
				// The flipper child at each position must match the menu index.
				flipper.setDisplayedChild(index);						
                selectedIndex = index;
                
                // Hide the arrows when at first or last index
                ImageView leftArrow = (ImageView)app.findViewById(R.id.arrow_left);
                if(index==0) {
                	leftArrow.setVisibility(View.INVISIBLE);
                } else {
                	leftArrow.setVisibility(View.VISIBLE);
                }
                ImageView rightArrow = (ImageView)app.findViewById(R.id.arrow_right);
                if(index==views.size()-1) {
                	rightArrow.setVisibility(View.INVISIBLE);
                } else {
                	rightArrow.setVisibility(View.VISIBLE);
                }
				// The unit is reloaded every time its item is selected.
				app.refreshUnit(index);
			}
		}

	}
	
	/**
	 * Empties the lookup only. Views already in menu_linearLayout and the entries in menuKeys are
	 * left as they are.
	 */
	public final void clearMenu() {
		views.clear();
	}
	
	@Override
	public final void showNext() {
		// Bounds-checked here, so a swipe at the last item does nothing.
		if(selectedIndex < views.size()-1) 
			app.getMenuController().selectMenuItem(app.getMenuController().selectedIndex + 1);
	}

	@Override
	public final void showPrevious() {
		if(selectedIndex > 0) 
			app.getMenuController().selectMenuItem(app.getMenuController().selectedIndex - 1);
	}

}
