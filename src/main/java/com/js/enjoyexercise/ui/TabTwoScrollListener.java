/*
 * Drives paging for TabTwoActivity's circle list. onScroll forwards events to the list view and
 * records lastVisible. When scrolling stops on the last adapter row, onScrollStateChanged either
 * reports the last page or requests the next one: it advances page, adds a loading footer, clears
 * loading so results append, and calls loadCircles.
 */
package com.js.enjoyexercise.ui;

import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.js.enjoyexercise.R;

class TabTwoScrollListener implements AbsListView.OnScrollListener {

	final TabTwoActivity activity;

	TabTwoScrollListener(TabTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int count = activity.circleAdapter.getCount();
		// More rows load only when scrolling stops and lastVisible, set in onScroll, equals
		// count - 1.
		if ((scrollState == SCROLL_STATE_IDLE) && (activity.lastVisible == (count - 1))) {
			// With page 2 and pages 2 the last-page toast shows; with page 1 and pages 3, page
			// becomes 2 and the next page loads.
			if (activity.page >= activity.pages) {
				activity.showToast("已经是最后一页了");
			} else if (activity.pages >= activity.page) {
				activity.page++;
				activity.footerView = (LinearLayout) LayoutInflater.from(
						activity).inflate(R.layout.refresh_bottom, null);
				activity.listView.addFooterView(activity.footerView, null, false);
				activity.listView.setSelection(activity.listView.getBottom());
				// With loading false, TabTwoResponseHandler keeps the circles already shown and
				// does not clear them.
				activity.loading = false;
				activity.loadCircles();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
		// lastVisible = first + visible - 2. For example, first 10 with 10 visible gives 18.
		activity.lastVisible = firstVisibleItem + visibleItemCount - 2;
	}
}
