/*
 * A pull-to-refresh restarts history paging at page 1 with no known page count and reloads,
 * flagging the load so the reply clears old entries.
 */
package com.js.enjoyexercise.ui;

import com.js.view.MyListView;

class SweatRefreshListener implements MyListView.RefreshListener {

    SweatRefreshListener(SweatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.currentPage = 1;
        activity.totalPages = 0;
        activity.isRefresh = true;
        activity.loadHistory();
    }

    final SweatActivity activity;
}
