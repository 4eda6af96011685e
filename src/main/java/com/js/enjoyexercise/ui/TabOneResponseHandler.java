/*
 * Routes TabOneActivity's HTTP replies by request code. Goods and product-list replies go to UI
 * tasks that rebuild views. A delete clears the goods row and reloads the goods, user info is
 * saved to settings, and a non-empty club array is stored as raw text. Failed requests are
 * ignored.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.http.HttpResultHandler;
import com.js.util.AppSettings;
import com.js.util.JsonUtils;
import com.js.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class TabOneResponseHandler implements HttpResultHandler {

    TabOneResponseHandler(TabOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, String data) {
        Logger.logVerbose("data======" + data);
        if (requestCode == this.activity.requestFanProducts) {
            this.activity.runOnUiThread(new TabOneGoodsTask(this, data));
        } else if (requestCode == this.activity.requestProducts) {
            // The UI task clears and refills the products, so the shown list changes on the UI
            // thread only.
            this.activity.runOnUiThread(new TabOneCategoryTask(this, data));
        } else if (requestCode == this.activity.requestDeleteFan) {
            this.activity.runOnUiThread(new TabOneClearTask(this));
            // The clear is posted before the goods reload starts.
            this.activity.loadFanProducts();
        } else if (requestCode == this.activity.requestUserInfo) {
            // A finishing activity skips both the login check and the settings writes.
            if ((this.activity == null) || this.activity.isFinishing())
                return;
            // The login check is only posted; this method goes on to parse the same reply.
            this.activity.runOnUiThread(new TabOneLoginErrorTask(this, data));
            JSONObject json = JsonUtils.parseJsonObject(data);
            if (json == null)
                return;
            // Some server fields are saved under different setting names, e.g. "signature" as
            // "remark" and "iconUrl" as "userIcon".
            AppSettings.putString("phoneNumber", JsonUtils.getJsonString(json, "mobile"));
            AppSettings.putString("nick_name", JsonUtils.getJsonString(json, "nickname"));
            AppSettings.putString("sex", JsonUtils.getJsonString(json, "sex"));
            AppSettings.putString("height", JsonUtils.getJsonString(json, "height"));
            AppSettings.putString("weight", JsonUtils.getJsonString(json, "weight"));
            AppSettings.putString("remark", JsonUtils.getJsonString(json, "signature"));
            AppSettings.putString("userIcon", JsonUtils.getJsonString(json, "iconUrl"));
        } else if (requestCode == this.activity.requestClubs) {
            if (TextUtils.isEmpty(data))
                return;
            JSONArray jsonArray = JsonUtils.parseJsonArray(data);
            if (jsonArray == null || jsonArray.length() <= 0)
                return;
            // The raw text is saved only when it parses as an array with at least one element, so
            // an empty reply keeps the previous clubs.
            AppSettings.putString("clubs", data);
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
    }

    final TabOneActivity activity;
}
