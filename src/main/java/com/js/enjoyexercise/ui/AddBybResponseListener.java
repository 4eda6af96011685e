/*
 * Handles the server reply to the add request made by AddBybActivity. It closes the activity's
 * progress dialog, sends an expired session to the shared handler, shows the server's message when
 * the reply carries an error result, and otherwise marks the circles as changed and closes the
 * screen.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.config.AppConfig;
import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

import org.json.JSONObject;

class AddBybResponseListener implements HttpTask.ResultListener {
    final AddBybActivity activity;

    AddBybResponseListener(AddBybActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(String response, int requestCode) {
        activity.processDlgAction.dismiss();
        // The session check runs before any parsing, so the plain "login error" reply never
        // reaches the JSON handling below.
        if ("login error".equals(response)){
            AppUtils.handleSessionExpired(activity);
            return;
        }
        // A failed request comes back from HttpUtil as a JSON whose result is "error".
        JSONObject reply = JsonUtils.parseJsonObject(response);
        if ("error".equals(JsonUtils.getJsonString(reply, "result"))){
            activity.showToast(JsonUtils.getJsonString(reply, "msg"));
        }else if (!TextUtils.isEmpty(response)){
            AppConfig.circlesChanged = true;
            activity.finish();
        }
    }
}
