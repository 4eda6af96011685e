package com.js.enjoyexercise.ui;

import android.content.Intent;

import com.js.application.JSApplication;

/**
 * Sets the shared login flag before opening the home tab. The splash is then finished.
 */
class SplashToHomeTask implements Runnable {

    SplashToHomeTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This is set before the next activity starts, so that activity sees it as true.
        JSApplication.loggedIn = true;
        activity.startActivity(new Intent(activity, TabOneActivity.class));
        activity.finish();
    }

    final SplashActivity activity;
}
