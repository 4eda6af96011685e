package com.js.enjoyexercise.ui;

import com.js.view.MyListView;

/**
 * Pull-to-refresh restarts from page 1 and sets isLoading so the handler clears the old list.
 */
class LikeProductRefreshListener implements MyListView.RefreshListener {
    final LikeProductActivity activity;

    LikeProductRefreshListener(LikeProductActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.pageNo = 1;
        // totalPages is reset to 0 until the response gives the new page count.
        activity.totalPages = 0;
        activity.isLoading = true;
        activity.loadProducts();
    }
}
