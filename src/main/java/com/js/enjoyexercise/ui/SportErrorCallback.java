/*
 * Watches sport request results and, when the reply is exactly "login error", stops the timer
 * service if one is recorded and runs session-expired handling.
 */
package com.js.enjoyexercise.ui;

import com.js.http.HttpTask;
import com.js.util.AppUtils;

class SportErrorCallback implements HttpTask.ResultListener {

    SportErrorCallback(SportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data, int requestCode) {
        // Results for other request codes are ignored.
        if (requestCode != activity.requestId)
            return;
        if ("login error".equals(data)) {
            if (activity.timerIntent != null) {
                activity.stopService(activity.timerIntent);
            }
            AppUtils.handleSessionExpired(activity);
        }
    }

    final SportActivity activity;
}
