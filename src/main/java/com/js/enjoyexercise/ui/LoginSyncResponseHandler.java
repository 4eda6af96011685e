package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.http.HttpResultHandler;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;
import com.js.util.Logger;

import org.json.JSONObject;

/**
 * Stores the coin balance after sync, then hands the result to the UI thread.
 */
class LoginResponseHandler2 implements HttpResultHandler {
    final LoginActivity activity;

    LoginResponseHandler2(LoginActivity loginactivity){
        activity = loginactivity;
    }

    @Override
    public void onError(int i, Exception exception)
    {
        // A failed sync after a successful login goes on to the main tab as an empty reply does.
        if (i == activity.syncType)
            activity.runOnUiThread(new LoginCheckRunnable(this, "", null));
    }

    @Override
    public void onSuccess(int i, String s)
    {
        Logger.logVerbose((new StringBuilder()).append("data======").append(s).toString());
        if (i == activity.syncType)
        {
            JSONObject jsonobject = JsonUtils.parseJsonObject(s);
            String s1 = JsonUtils.getJsonString(jsonobject, "coin");
            if (!TextUtils.isEmpty(s1))
            {
                if (AppUtils.parseIntSafe(s1) > 0)
                {
                    // The coin count times 60 is passed as the duration; for example, 5 coins
                    // gives 300.
                    AppSettings.putString("sportTime", activity.formatDuration(AppUtils.parseIntSafe(s1) * 60));
                    AppSettings.putLong("sportCoin", Long.valueOf(AppUtils.parseIntSafe(s1) + 0L));
                    AppSettings.putLong("sportCoinNet", Long.valueOf(AppUtils.parseIntSafe(s1) + 0L));
                } else
                {
                    // A missing or non-positive coin value resets both coin counts to 0 but leaves
                    // sportTime unchanged.
                    AppSettings.putLong("sportCoin", Long.valueOf(0L));
                    AppSettings.putLong("sportCoinNet", Long.valueOf(0L));
                }
            } else
            {
                AppSettings.putLong("sportCoin", Long.valueOf(0L));
                AppSettings.putLong("sportCoinNet", Long.valueOf(0L));
            }
            // This callback is not on the UI thread, so the UI update is posted through
            // runOnUiThread.
            activity.runOnUiThread(new LoginCheckRunnable(this, s, jsonobject));
        }
    }
}
