/*
 * Infinite-scroll listener for the product list. onScroll forwards to the list view and records
 * the last visible adapter index. When scrolling stops on the last item, it either says the last
 * page is reached or adds a loading footer and requests the next page.
 */
package com.js.enjoyexercise.ui;

import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.js.enjoyexercise.R;

class MyProductScrollListener implements AbsListView.OnScrollListener {
    final MyProductActivity activity;

    MyProductScrollListener(MyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastItemPosition = activity.adapter.getCount() - 1;
        // Fires only once scrolling is idle and lastVisible equals the adapter's last index, for
        // example 9 with 10 items.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.lastVisible == lastItemPosition) {
            // For example, pageNo 2 with totalPages 2 means no more pages; while totalPages is
            // still 0 this toast shows as well.
            if (activity.pageNo >= activity.totalPages) {
                activity.showToast("已经是最后一页了");
            } else if (activity.totalPages >= activity.pageNo) {
                activity.pageNo++;
                activity.footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.refresh_bottom, null);
                activity.listView.addFooterView(activity.footerView, null, false);
                activity.listView.setSelection(activity.listView.getBottom());
                // loading false tells the response handler to append rather than clear.
                activity.loading = false;
                activity.loadProducts();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // first plus count minus 1 is the last visible list position, and one more is subtracted
        // to match adapter indices; for example, first 3 and count 6 gives 7.
        activity.lastVisible = firstVisibleItem + visibleItemCount - 2;
    }
}
