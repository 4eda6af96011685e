/*
 * Shows the sweat screen's coin total on the UI thread, or hides its row when no coin value came
 * back.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;
import android.view.View;

import com.js.util.JsonUtils;

import org.json.JSONObject;

class SweatCoinUpdateTask implements Runnable {

    SweatCoinUpdateTask(SweatResponseHandler handler, JSONObject json) {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public void run() {
        // GONE also frees the row's space; in the other branch the text is set before the row is
        // made visible.
        if (TextUtils.isEmpty(JsonUtils.getJsonString(json, "coin"))) {
            this.handler.activity.coinLayout.setVisibility(View.GONE);
        } else {
            this.handler.activity.coinText.setText(JsonUtils.getJsonString(json, "coin"));
            this.handler.activity.coinLayout.setVisibility(View.VISIBLE);
        }
    }

    final SweatResponseHandler handler;
    final JSONObject json;
}
