/*
 * Picks the screen that follows the splash sync, running on the UI thread.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import org.json.JSONObject;

class SplashUpdateTask implements Runnable {

    SplashUpdateTask(SplashResponseHandler outer, String data, JSONObject json) {
        this.outer = outer;
        this.data = data;
        this.json = json;
    }

    @Override
    public void run() {
        // Only a non-empty reply that fails to parse goes to login; an empty reply or any parsed
        // object goes to main.
        if (!TextUtils.isEmpty(data) && json == null) {
            outer.activity.goToLogin();
        } else {
            outer.activity.goToMain();
        }
    }

    final SplashResponseHandler outer;
    final String data;
    final JSONObject json;
}
