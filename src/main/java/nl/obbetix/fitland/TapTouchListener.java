/*
 * Separates taps from swipes. A release within 13 pixels of the press calls onTap. Larger
 * movement, or a cancel or outside event, calls onTouchCancel and hands the event to the swipe
 * logic in the superclass. Subclasses implement onTap and may override the down and cancel hooks.
 */
package nl.obbetix.fitland;

import android.view.MotionEvent;
import android.view.View;

public abstract class TapTouchListener extends SwipeTouchListener {
	
	private boolean moved = false;
	
	public TapTouchListener(SwipeCallback callback) {
		super(callback);
	}
	
	public abstract boolean onTap(View v);
	public boolean onTouchDown(View v) {
		return true;
	}
	public boolean onTouchCancel(View v) {
		return false;
	}
	
	/**
	 * Handle taps, and possible swipes once the touch has moved
	 * 
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		boolean result = false;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// The superclass records the start position here, and the 13-pixel move check below
			// reads it.
			super.onTouch(view, event);
			this.moved = false;
			result = this.onTouchDown(view);
		} else {
			if(event.getAction() == MotionEvent.ACTION_MOVE) {
				if(Math.abs(event.getX()-this.startX)>13||Math.abs(event.getY()-this.startY)>13) {
					this.moved = true;
				}
			}
			
			if(this.moved||MotionEvent.ACTION_CANCEL==event.getAction()||MotionEvent.ACTION_OUTSIDE==event.getAction()) {
				this.onTouchCancel(view);
				if(super.onTouch(view, event)) {
					result = true;
				}
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
				if(!this.moved) {
					result = this.onTap(view);
				}

			}
		}
		
		return result;
	}

}
