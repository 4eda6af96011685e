/*
 * Pages the product list. onScroll passes events on to the list view and records a derived
 * last-visible index, and once scrolling stops on the final adapter item, either the last-page
 * toast shows or the next page is fetched behind a loading footer.
 */
package com.js.enjoyexercise.ui;

import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.js.enjoyexercise.R;

class TabFourScrollListener implements AbsListView.OnScrollListener {

    TabFourScrollListener(TabFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastItem = activity.adapter.getCount() - 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (activity.lastVisible == lastItem) {
                // While totalPages is 0 or not above currentPage, no further page is requested.
                if (activity.currentPage >= activity.totalPages) {
                    activity.showToast("已经是最后一页了");
                } else if (activity.totalPages >= activity.currentPage) {
                    activity.currentPage++;
                    activity.footerView = ((LinearLayout) LayoutInflater.from(activity).inflate(R.layout.refresh_bottom, null));
                    // TabFourResultCallback removes this footer again when the page arrives.
                    activity.listView.addFooterView(activity.footerView, null, false);
                    activity.listView.setSelection(activity.listView.getBottom());
                    activity.isRefresh = false;
                    activity.loadProducts();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.listView.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
        // Example: firstVisibleItem 5 with 6 visible gives 9, equal to lastItem when the adapter
        // holds 10 products.
        activity.lastVisible = firstVisibleItem + visibleItemCount - 2;
    }

    final TabFourActivity activity;
}
