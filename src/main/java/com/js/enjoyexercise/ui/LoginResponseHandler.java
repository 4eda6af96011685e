/*
 * Handles the HTTP result of the login request and ignores any other request code. It closes the
 * progress dialog, then either shows an error toast or, on success, marks the app logged in, saves
 * the user, resets daily state and starts a sport-data sync.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.application.JSApplication;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.JsonUtils;
import com.js.util.Logger;

import org.json.JSONObject;

class LoginResponseHandler implements HttpTask.ResultListener {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result, int requestCode) {
        Logger.logVerbose("===========" + result);
        if (requestCode == LoginActivity.loginRequestCode) {
            // The dialog is closed before parsing, so it goes away on every login outcome.
            activity.processDlgAction.dismiss();
            JSONObject loginResult = JsonUtils.parseJsonObject(result);
            // A reply that isn't a JSON object is shown as raw text, and an empty body is reported
            // as a wrong account or password.
            if (loginResult == null) {
                if (TextUtils.isEmpty(result)) {
                    activity.showToast("账号或密码错误");
                } else {
                    // A reply containing this phrase is replaced by the wrong-credentials message
                    // instead of being shown as is.
                    if (result.contains("139上网导航")) {
                        result = "账号或密码错误";
                    }
                    activity.showToast(result);
                }
            } else {
                // A JSON reply whose result field is "error" shows the server's msg; any other
                // JSON object is treated as success.
                if ("error".equals(JsonUtils.getJsonString(loginResult, "result"))) {
                    activity.showToast(JsonUtils.getJsonString(loginResult, "msg"));
                } else {
                    JSApplication.loggedIn = true;
                    activity.saveUserInfo(loginResult);
                    AppSettings.resetDailyState();
                    activity.syncSportData();
                }
            }
        }

    }
}
