/*
 * Handles the reply to saving the remark on RemarkActivity. An empty reply means success: the
 * trimmed remark is stored locally and the screen closes. Any other text is shown as the server's
 * message.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.Logger;

class RemarkResponseListener implements HttpTask.ResultListener {
    final RemarkActivity activity;

    RemarkResponseListener(RemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String response, int requestCode) {
        if (requestCode == 1) {
            activity.processDlgAction.dismiss();
            if ("login error".equals(response)) {
                AppUtils.handleSessionExpired(activity);
                return;
            }
            if (!TextUtils.isEmpty(response)) {
                activity.showToast(response);
            } else {
                // The local copy is stored only after the server accepts it, and it uses the same
                // trimmed text that was on screen.
                AppSettings.put("remark", activity.remarkEditText.getText().toString().trim());
                activity.finish();
            }
        }
        // The reply is logged for every request code, but not after an expired session, which
        // returns early.
        Logger.logVerbose(response);
    }
}
