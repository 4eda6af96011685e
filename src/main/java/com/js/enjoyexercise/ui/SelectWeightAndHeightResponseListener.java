/*
 * Handles the save reply from SelectWeightAndHeightDialog. Request code 1 stores the picked value
 * as height, and request code 2 stores it as weight. Both branches close the progress dialog,
 * handle an expired session, and treat an empty reply as success before closing the dialog screen.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.Logger;

class SelectWeightAndHeightResponseListener implements HttpTask.ResultListener {
    final SelectWeightAndHeightDialog activity;

    SelectWeightAndHeightResponseListener(SelectWeightAndHeightDialog activity) {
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
                // selectedValue is the last value that PickerValueListener saw, so it is saved
                // only once the server has accepted it.
                AppSettings.put("height", activity.selectedValue);
                activity.finish();
            }
        } else if (requestCode == 2) {
            activity.processDlgAction.dismiss();
            if ("login error".equals(response)) {
                AppUtils.handleSessionExpired(activity);
                return;
            }
            if (!TextUtils.isEmpty(response)) {
                activity.showToast(response);
            } else {
                AppSettings.put("weight", activity.selectedValue);
                activity.finish();
            }
        }
        // The log runs for every reply except an expired session, which returns early.
        Logger.logVerbose(response);

    }
}
