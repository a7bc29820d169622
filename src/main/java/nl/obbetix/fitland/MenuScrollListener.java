/*
 * Refreshes both menu arrows from the scroll offset on each touch of the scroll view. It returns
 * false so the scroll view still scrolls.
 */
package nl.obbetix.fitland;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

final class MenuScrollListener implements View.OnTouchListener {
	final MenuController controller;
	private final HorizontalScrollView scrollView;
	ImageView leftArrow;
	ImageView rightArrow;
	int threshold;
	
	MenuScrollListener(MenuController menuController, HorizontalScrollView sv){
		this.controller = menuController;
		this.scrollView = sv;
		this.leftArrow = (ImageView)controller.app.findViewById(R.id.arrow_left);
		this.rightArrow = (ImageView)controller.app.findViewById(R.id.arrow_right);
		this.threshold = 10;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent e) {
		
		// The left arrow shows only past the 10-pixel threshold, so a scrollX of 11 shows it and
		// 10 hides it.
		if(scrollView.getScrollX()>0+threshold) {
			this.leftArrow.setVisibility(View.VISIBLE);
		} else {
			this.leftArrow.setVisibility(View.INVISIBLE);
		}
		
		// The right arrow hides once the right edge of the item under key size minus one is in
		// view. For example, with that edge at 900 and a width of 480, any scrollX of 420 or more
		// hides it.
		if(scrollView.getScrollX()>=((ImageView)controller.views.get(controller.views.size()-1)).getRight() - this.scrollView.getWidth()) {
			this.rightArrow.setVisibility(View.INVISIBLE);
		} else {
			this.rightArrow.setVisibility(View.VISIBLE);
		}
		
		return false;
	}
}
