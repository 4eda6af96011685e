/*
 * Handles the password-change result for UpdatePasswordActivity without checking the request code.
 * A "login error" reply is redirected, an empty reply counts as success, and any other text is
 * shown as a toast.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.js.application.JSApplication;
import com.js.http.HttpTask;
import com.js.util.ActivityStack;
import com.js.util.AppUtils;

class PasswordUpdateResponseHandler implements HttpTask.ResultListener {

	final UpdatePasswordActivity activity;

	PasswordUpdateResponseHandler(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String response, int requestCode) {
		if ("login error".equals(response)) {
			AppUtils.handleSessionExpired(activity);
		} else {
			// On success loggedIn is cleared, every activity is finished and login opens, so the
			// user signs in again.
			if (TextUtils.isEmpty(response)) {
				activity.showToast("修改密码成功");
				JSApplication.loggedIn = false;
				ActivityStack.getInstance().finishAll();
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else {
				activity.showToast(response);
				// The progress dialog is dismissed here only on failure, so the user can edit and
				// submit again.
				activity.processDlgAction.dismiss();
			}
		}
	}
}
