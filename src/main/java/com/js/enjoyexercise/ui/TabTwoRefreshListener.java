/*
 * Pull-to-refresh resets paging to page 1 with a page count of 0. It also sets loading, so the
 * response handler clears the old circles before adding new ones.
 */
package com.js.enjoyexercise.ui;

import com.js.view.MyListView;

class TabTwoRefreshListener implements MyListView.RefreshListener {

	final TabTwoActivity activity;

	TabTwoRefreshListener(TabTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.pages = 0;
		activity.loading = true;
		activity.loadCircles();
	}
}
