package com.js.enjoyexercise.ui;

import com.js.util.AppUtils;

/**
 * Stops the sport service when one is running, then runs the session-expired handling.
 */
class SportLoginErrorTask implements Runnable {

    SportLoginErrorTask(SportResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // A null intent means no service was started, so stopService is skipped.
        if (this.outer.activity.timerIntent != null) {
            this.outer.activity.stopService(this.outer.activity.timerIntent);
        }
        AppUtils.handleSessionExpired(this.outer.activity);
    }

    final SportResponseHandler outer;
}
