/*
 * Runs on the UI thread when a sport request reports a login error: it stops the timer service if
 * an intent is recorded, then runs the app's session-expired handling.
 */
package com.js.enjoyexercise.ui;

import com.js.util.AppUtils;

class SportLoginErrorTask implements Runnable {

    SportLoginErrorTask(SportResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.handler.activity.timerIntent != null) {
            this.handler.activity.stopService(this.handler.activity.timerIntent);
        }
        AppUtils.handleSessionExpired(this.handler.activity);
    }

    final SportResponseHandler handler;
}
