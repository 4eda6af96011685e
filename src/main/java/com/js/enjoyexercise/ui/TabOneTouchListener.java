/*
 * Pauses the banner pager's auto-scroll while the user touches it. Down and move remove pending
 * autoScrollRunnable posts, and lifting the finger posts it again after 3000 ms. Returning false
 * leaves the event to the pager, so swiping still works.
 */
package com.js.enjoyexercise.ui;

import android.view.MotionEvent;
import android.view.View;

class TabOneTouchListener implements View.OnTouchListener {

	final TabOneResponseListener parent;

	TabOneTouchListener(TabOneResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			parent.activity.handler.removeCallbacks(parent.activity.autoScrollRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			parent.activity.handler.removeCallbacks(parent.activity.autoScrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
			parent.activity.handler.postDelayed(parent.activity.autoScrollRunnable, 3000l);
			break;
		}
		return false;
	}
}
