/*
 * Pull-to-refresh handler that goes back to page 1 and sets loading, so the response handler
 * clears the old items before adding the new page.
 */
package com.js.enjoyexercise.ui;

import com.js.view.MyListView;

class MyProductRefreshListener implements MyListView.RefreshListener {
    final MyProductActivity activity;

    MyProductRefreshListener(MyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 1;
        activity.totalPages = 0;
        activity.loading = true;
        activity.loadProducts();
    }
}
