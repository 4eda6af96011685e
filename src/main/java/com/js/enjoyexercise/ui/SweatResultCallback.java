/*
 * Handles a page of sweat history. It closes the progress dialog, then either runs session-expired
 * handling on a login error or, for data, clears the list on a refresh, removes the loading
 * footer, stamps the refresh time and passes the reply to parseHistory.
 */
package com.js.enjoyexercise.ui;

import com.js.http.HttpTask;
import com.js.util.AppUtils;

import java.util.Date;

class SweatResultCallback implements HttpTask.ResultListener {

    SweatResultCallback(SweatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data, int requestCode) {
        if (requestCode != activity.historyRequestType)
            return;
        this.activity.processDlgAction.dismiss();
        if ("login error".equals(data)) {
            AppUtils.handleSessionExpired(this.activity);
        } else {
            if (this.activity.isRefresh) {
                this.activity.coinHistory.clear();
            }
            this.activity.listView.removeFooterView(this.activity.footerView);
            this.activity.listView.onRefreshComplete(AppUtils.formatDate(
                    new Date(),
                    "yyyy-MM-dd HH:mm:ss"));
            activity.parseHistory(data);
        }
    }

    final SweatActivity activity;
}
