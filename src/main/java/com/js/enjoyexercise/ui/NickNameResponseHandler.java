/*
 * Handles only request code 1 for UpdateNickNameActivity: dismisses the progress dialog and
 * redirects on "login error". An empty reply means success: it stores the trimmed input under
 * "nick_name" and finishes. Any other text is shown as a toast.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.Logger;

class NickNameResponseHandler implements HttpTask.ResultListener {

	final UpdateNickNameActivity activity;

	NickNameResponseHandler(UpdateNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String response, int requestCode) {
		if (requestCode == 1) {
			activity.processDlgAction.dismiss();
			if ("login error".equals(response)) {
				AppUtils.handleSessionExpired(activity);
				return;
			} else {
				if (TextUtils.isEmpty(response)) {
					AppSettings.putString("nick_name",
							activity.nickNameInput.getText().toString().trim());
					activity.finish();
				} else {
					activity.showToast(response);
				}
			}
		}
		// Reached for every reply except "login error", including other request codes.
		Logger.logVerbose(response);
	}

}
