/*
 * Drives paging of the liked-product list. onScroll records the last visible data row. When
 * scrolling stops on the final row, onScrollStateChanged either reports the last page or shows a
 * loading footer and requests the next page.
 */
package com.js.enjoyexercise.ui;

import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.js.enjoyexercise.R;

class LikeScrollListener implements AbsListView.OnScrollListener {
    final LikeProductActivity activity;

    LikeScrollListener(LikeProductActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Compared with lastVisible from onScroll; both leave out the header and footer rows.
        int lastItem = activity.adapter.getCount() - 1;
        if (scrollState == SCROLL_STATE_IDLE && activity.lastVisible == lastItem)
        {
            if (activity.pageNo >= activity.totalPages)
            {
                activity.showToast("已经是最后一页了");
            } else
            if (activity.totalPages >= activity.pageNo)
            {
                // Advances the page and adds the footer that the response handler later removes.
                // It also clears isLoading so the reply is appended rather than replacing the
                // list.
                activity.pageNo++;
                activity.footerView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.refresh_bottom, null);
                activity.listView.addFooterView(activity.footerView, null, false);
                activity.listView.setSelection(activity.listView.getBottom());
                activity.isLoading = false;
                activity.loadProducts();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        activity.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // First plus count minus 2 skips the header row: with 10 products and a header, first 0
        // and count 11 give 9, which matches lastItem.
        activity.lastVisible = firstVisibleItem + visibleItemCount - 2;
    }
}
