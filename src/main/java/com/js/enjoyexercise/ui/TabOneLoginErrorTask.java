/*
 * Runs session-expired handling on the UI thread when the user-info reply is exactly "login
 * error"; any other reply does nothing here.
 */
package com.js.enjoyexercise.ui;

import com.js.util.AppUtils;

class TabOneLoginErrorTask implements Runnable {

    TabOneLoginErrorTask(TabOneResponseHandler outer, String data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run() {
        if ("login error".equals(this.data)) {
            AppUtils.handleSessionExpired(this.outer.activity);
        }
    }

    final TabOneResponseHandler outer;
    final String data;
}
