/*
 * Pull-to-refresh on the product list: paging restarts at page 1 with an unknown page count, and
 * the refresh flag makes the reply replace the current list.
 */
package com.js.enjoyexercise.ui;

import com.js.view.MyListView;

class TabFourRefreshListener implements MyListView.RefreshListener {

    TabFourRefreshListener(TabFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.currentPage = 1;
        activity.totalPages = 0;
        activity.isRefresh = true;
        activity.loadProducts();
    }

    final TabFourActivity activity;
}
