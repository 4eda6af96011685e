package com.js.enjoyexercise.ui;

import com.js.http.HttpTask;
import com.js.util.AppUtils;

class MessageInfoResponseHandler implements HttpTask.ResultListener {
    final MessageInfoActivity activity;

    MessageInfoResponseHandler(MessageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String responseText, int responseCode) {
        if (responseCode == 1) {
            activity.dialogHelper.dismiss();
            if ("login error".equals(responseText)) {
                AppUtils.handleSessionExpired(activity);
            } else {
                activity.setupWebView(activity.webView, "file:///android_asset/msg_detail.html", "url", activity.tvHeadTitle);
            }
        }
    }
}
