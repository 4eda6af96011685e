/*
 * Receives the sweat screen's coin reply, parses it on the calling thread and posts
 * SweatCoinUpdateTask to update the views on the UI thread.
 */
package com.js.enjoyexercise.ui;

import com.js.http.HttpResultHandler;
import com.js.util.JsonUtils;
import com.js.util.Logger;

import org.json.JSONObject;

class SweatResponseHandler implements HttpResultHandler {

    SweatResponseHandler(SweatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, String data) {
        Logger.logVerbose("data======" + data);
        // Only the coin request code is handled; other codes and failed requests change nothing.
        if (requestCode == this.activity.coinsRequestType) {
            JSONObject json = JsonUtils.parseJsonObject(data);
            this.activity.runOnUiThread(new SweatCoinUpdateTask(this, json));
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
    }

    final SweatActivity activity;
}
