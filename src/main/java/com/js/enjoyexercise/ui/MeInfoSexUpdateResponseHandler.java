/*
 * Handles the reply to the sex update (request code 1). On a session error it hands the user over
 * to re-login, and it shows any non-empty body as an error. An empty body means success, so the
 * choice is stored, shown, and the picker closed.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.Logger;

class MeInfoSexUpdateResponseHandler implements HttpTask.ResultListener {
    final MeInfoActivity activity;

    MeInfoSexUpdateResponseHandler(MeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String responseText, int responseCode) {
        if (responseCode == 1) {
            activity.processDlgAction.dismiss();
            if ("login error".equals(responseText)) {
                AppUtils.handleSessionExpired(activity);
                return;
            }
            if (!TextUtils.isEmpty(responseText)) {
                activity.showToast(responseText);
            } else {
                String sex;
                // sexIndex 0 is stored as "false" and shown as female; any other value is stored
                // as "true" and shown as male.
                if (activity.sexIndex == 0) {
                    sex = "false";
                } else {
                    sex = "true";
                }
                AppSettings.putString("sex", sex);
                activity.sexText.setText("true".equals(sex) ? "男" : "女");
                // The dialog may already be closed, so it is dismissed only while it is showing.
                if (activity.sexDialog.isShowing()) {
                    activity.sexDialog.dismiss();
                }
            }
        }
        // Every reply is logged except the session error, which returns before this line.
        Logger.logVerbose(responseText);
    }
}
