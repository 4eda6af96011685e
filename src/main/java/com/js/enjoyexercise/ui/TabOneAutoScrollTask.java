package com.js.enjoyexercise.ui;

class TabOneAutoScrollTask implements Runnable {

	final TabOneActivity activity;

	TabOneAutoScrollTask(TabOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Advances one page and posts autoScrollRunnable again 3000 ms later. Rescheduling stops
		// once guidePager is null.
		if (activity.guidePager != null) {
			int value = activity.guidePager.getCurrentItem();
			activity.guidePager.setCurrentItem(value + 1);
			activity.handler.postDelayed(activity.autoScrollRunnable, 3000l);
		}
	}
}
