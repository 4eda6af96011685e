/*
 * Runs on the UI thread after the splash request fails and sends the user to login.
 */
package com.js.enjoyexercise.ui;

class SplashErrorTask implements Runnable {

    SplashErrorTask(SplashResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.goToLogin();
    }

    final SplashResponseHandler outer;
}
