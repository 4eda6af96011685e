/*
 * Opens the login screen and finishes the splash, so Back does not return to it.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;

class SplashToLoginTask implements Runnable {

    SplashToLoginTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    final SplashActivity activity;
}
