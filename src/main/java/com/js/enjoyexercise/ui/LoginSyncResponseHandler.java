/*
 * Handles LoginActivity's sync request: it stores the returned coin count in AppSettings and then
 * runs LoginCheckRunnable on the UI thread with the raw reply and the parsed JSON.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.http.HttpResultHandler;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;
import com.js.util.Logger;

import org.json.JSONObject;

class LoginSyncResponseHandler implements HttpResultHandler {
    final LoginActivity activity;

    LoginSyncResponseHandler(LoginActivity loginactivity){
        activity = loginactivity;
    }

    @Override
    public void onError(int requestCode, Exception exception)
    {
        // A failed sync after a successful login goes on to the main tab as an empty reply does.
        if (requestCode == activity.syncType)
            activity.runOnUiThread(new LoginCheckRunnable(this, "", null));
    }

    @Override
    public void onSuccess(int requestCode, String data)
    {
        Logger.logVerbose("data======" + data);
        // Replies to any other request code are only logged.
        if (requestCode == activity.syncType)
        {
            JSONObject json = JsonUtils.parseJsonObject(data);
            String coin = JsonUtils.getJsonString(json, "coin");
            if (!TextUtils.isEmpty(coin))
            {
                // A positive count also stores formatDuration(coin * 60) as sportTime, so 5
                // becomes formatDuration(300). A zero, negative or missing count resets both coin
                // settings to 0 and leaves sportTime as it was.
                if (AppUtils.parseIntSafe(coin) > 0)
                {
                    AppSettings.putString("sportTime", activity.formatDuration(AppUtils.parseIntSafe(coin) * 60));
                    AppSettings.putLong("sportCoin", AppUtils.parseIntSafe(coin));
                    AppSettings.putLong("sportCoinNet", AppUtils.parseIntSafe(coin));
                } else
                {
                    AppSettings.putLong("sportCoin", 0L);
                    AppSettings.putLong("sportCoinNet", 0L);
                }
            } else
            {
                AppSettings.putLong("sportCoin", 0L);
                AppSettings.putLong("sportCoinNet", 0L);
            }
            activity.runOnUiThread(new LoginCheckRunnable(this, data, json));
        }
    }
}
