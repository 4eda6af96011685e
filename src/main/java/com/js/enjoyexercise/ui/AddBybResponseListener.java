package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.config.AppConfig;
import com.js.http.HttpTask;
import com.js.util.AppUtils;

class AddBybResponseListener implements HttpTask.ResultListener {
    final AddBybActivity activity;

    AddBybResponseListener(AddBybActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(String response, int requestCode) {
        if ("login error".equals(response)){
            AppUtils.handleSessionExpired(activity);
            return;
        }
        if (!TextUtils.isEmpty(response)){
            AppConfig.offlineMode = true;
            activity.finish();
        }
    }
}
