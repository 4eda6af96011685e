/*
 * Receives the user-profile response, copies its fields into AppSettings under local keys, then
 * posts MeInfoIconLoadRunnable to the UI thread to show the avatar. Errors are ignored.
 */
package com.js.enjoyexercise.ui;

import com.js.http.HttpResultHandler;
import com.js.util.AppSettings;
import com.js.util.JsonUtils;

import org.json.JSONObject;

class MeInfoLoadCallback implements HttpResultHandler {
    final MeInfoActivity activity;

    MeInfoLoadCallback(MeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String responseText) {
        // Server names differ from stored keys: mobile becomes phoneNumber, nickname becomes
        // nick_name, signature becomes remark and iconUrl becomes userIcon.
        JSONObject meRoot = JsonUtils.parseJsonObject(responseText);
        AppSettings.putString("phoneNumber", JsonUtils.getJsonString(meRoot, "mobile"));
        AppSettings.putString("nick_name", JsonUtils.getJsonString(meRoot, "nickname"));
        AppSettings.putString("sex", JsonUtils.getJsonString(meRoot, "sex"));
        AppSettings.putString("height", JsonUtils.getJsonString(meRoot, "height"));
        AppSettings.putString("weight", JsonUtils.getJsonString(meRoot, "weight"));
        AppSettings.putString("remark", JsonUtils.getJsonString(meRoot, "signature"));
        AppSettings.putString("userIcon", JsonUtils.getJsonString(meRoot, "iconUrl"));
        // Posted after the writes, so the runnable reads the new userIcon value; the image load
        // touches views, hence the UI thread.
        activity.runOnUiThread(new MeInfoIconLoadRunnable(this));
    }

    @Override
    public void onError(int statusCode, Exception e) {
    }
}
