/*
 * Handles the splash screen's sync reply. It stores the user's coin count and a derived exercise
 * time in settings, then passes the raw reply and the parsed JSON to SplashUpdateTask on the UI
 * thread, which picks the next screen. A failed request posts SplashErrorTask instead, and replies
 * with other request codes are only logged.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.http.HttpResultHandler;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;
import com.js.util.Logger;

import org.json.JSONObject;

class SplashResponseHandler implements HttpResultHandler {

    SplashResponseHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, String data) {
        Logger.logVerbose("data======" + data);

        if (requestCode == activity.syncRequestCode) {
            JSONObject json = JsonUtils.parseJsonObject(data);
            String coin = JsonUtils.getJsonString(json, "coin");
            if (!TextUtils.isEmpty(coin)) {
                if (AppUtils.parseIntSafe(coin) > 0) {
                    // The coin value is used as minutes: "30" passes 1800 to formatDuration and
                    // stores 30 in both coin settings.
                    AppSettings.putString("sportTime", activity.formatDuration(AppUtils.parseIntSafe(coin) * 60));
                    AppSettings.putLong("sportCoin", AppUtils.parseIntSafe(coin));
                    AppSettings.putLong("sportCoinNet", AppUtils.parseIntSafe(coin));
                } else {
                    // A zero or negative value resets both coin settings to zero and leaves
                    // sportTime unchanged.
                    AppSettings.putLong("sportCoin", 0L);
                    AppSettings.putLong("sportCoinNet", 0L);
                }
            } else {
                // A missing or empty coin field is treated like zero.
                AppSettings.putLong("sportCoin", 0L);
                AppSettings.putLong("sportCoinNet", 0L);
            }
            activity.runOnUiThread(new SplashUpdateTask(this, data, json));
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
        activity.runOnUiThread(new SplashErrorTask(this));
    }

    final SplashActivity activity;
}
