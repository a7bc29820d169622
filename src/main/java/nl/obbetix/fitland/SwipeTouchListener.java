/*
 * Turns a press and release into showNext or showPrevious when the finger ends more than 13 pixels
 * away horizontally. The gesture must not reverse or drift too far vertically. Start and last
 * positions persist between events, so ACTION_DOWN has to arrive first.
 */
package nl.obbetix.fitland;

import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
	
	protected float startX = 0;
	protected float startY = 0;
	protected float lastX = 0;
	private boolean moved = false;
	protected SwipeCallback callback;
	
	

	public SwipeTouchListener(SwipeCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Handle possible swipes
	 * 
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		
		boolean result = true;
		
		float edgeThreshold = 10; 
		float chunk = 13;
		float skew = event.getY()-this.startY;
		float skewTreshold = 4.5f;
		
		
		if(event.getAction()==MotionEvent.ACTION_DOWN) {
			this.startX = event.getX();
			this.startY = event.getY();
			this.moved = false;
			this.lastX = this.startX;
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE) {
			// The allowed vertical drift grows with horizontal travel. For example, 30 pixels
			// across permits 4.5 plus 10, or 14.5 pixels vertically.
			skewTreshold = 0.33333333333333f*Math.abs(event.getX()-this.startX)+skewTreshold;
			
			// A step of more than 10 pixels back against the swipe direction marks the gesture as
			// moved, so no page change happens.
			if(this.startX<event.getX()&&event.getX()-this.lastX<-edgeThreshold) {
				this.moved = true;
			}
			if(this.startX>event.getX()&&event.getX()-this.lastX>edgeThreshold) {
				this.moved = true;
			}
			
			this.lastX = event.getX();
			
			if(Math.abs(skew)>skewTreshold) {
				this.moved = true;
			}
			
			
		}
		
		if(event.getAction() == MotionEvent.ACTION_UP && !this.moved) {
			if(Math.abs(event.getX()-this.startX)>chunk) {
				if(this.startX<event.getX()) {
					this.callback.showPrevious();
				}
				if(this.startX>event.getX()) {
					this.callback.showNext();
				}
			}
		}

		// Only the content holder consumes the event, and any other view gets false back.
		return view.getId()!= R.id.contentholder ? false : result;
	}

}
