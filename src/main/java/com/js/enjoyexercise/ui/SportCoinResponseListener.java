/*
 * Handles the sport-coin sync that follows login on the register screen, for request id 8 only. It
 * stores the coin count and the derived sport time in AppSettings, then posts LoginRedirectTask to
 * the UI thread to pick the next screen.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.http.HttpResultHandler;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;
import com.js.util.Logger;

import org.json.JSONObject;

class SportCoinResponseListener implements HttpResultHandler {
    final RegisterActivity activity;

    SportCoinResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestId, final String data) {
        Logger.logVerbose("data======" + data);
        // Replies to any other request id are logged but not otherwise handled.
        if (requestId == 8) {
            final JSONObject jsonObject = JsonUtils.parseJsonObject(data);
            final String coinString = JsonUtils.getJsonString(jsonObject, "coin");
            if (!TextUtils.isEmpty(coinString)) {
                // A positive coin count, say "5", stores sportTime as formatTime(300), which is 5
                // × 60. It also stores 5L for both sportCoin and sportCoinNet.
                if (AppUtils.parseIntSafe(coinString) > 0) {
                    AppSettings.put("sportTime", activity.formatTime(AppUtils.parseIntSafe(coinString)*60));
                    // Adding 0L makes the int a long, so the value is stored as a long.
                    AppSettings.put("sportCoin", 0L + AppUtils.parseIntSafe(coinString));
                    AppSettings.put("sportCoinNet", 0L + AppUtils.parseIntSafe(coinString));
                } else {
                    AppSettings.put("sportCoin", 0L);
                    AppSettings.put("sportCoinNet", 0L);
                }
            } else {
                AppSettings.put("sportCoin", 0L);
                AppSettings.put("sportCoinNet", 0L);
            }

            // The redirect starts an activity and may show a toast, so it is posted to the UI
            // thread.
            activity.runOnUiThread(new LoginRedirectTask(SportCoinResponseListener.this,data,jsonObject));
        }
    }

    @Override
    public void onError(int requestId, Exception e) {
        // The login has succeeded and the coins were reset with the daily state, so a failed
        // sync goes on to the main tab as an empty reply does.
        if (requestId == 8) {
            activity.runOnUiThread(new LoginRedirectTask(SportCoinResponseListener.this, "", null));
        }
    }
}
