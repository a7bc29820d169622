package nl.obbetix.custom.news;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final NewsView newsView;

	ConsumeTouchListener(NewsView newsView) {
		this.newsView = newsView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Consume every touch so it does not reach the views below
		return true;
	}

}
