/*
 * Handles only request code 1 for TabThreeActivity. It dismisses the progress dialog and redirects
 * on "login error". Otherwise it parses the messages and shows the list, or shows the layMessage
 * placeholder when messages is null or empty after parsing.
 */
package com.js.enjoyexercise.ui;

import android.view.View;

import com.js.http.HttpTask;
import com.js.util.AppUtils;

class TabThreeResponseHandler implements HttpTask.ResultListener {

	final TabThreeActivity activity;

	TabThreeResponseHandler(TabThreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String response, int requestCode) {
		if (requestCode == 1) {
			activity.processDlgAction.dismiss();
			if ("login error".equals(response)) {
				AppUtils.handleSessionExpired(activity);
			} else {
				activity.parseMessages(response);
				if (activity.messages == null || activity.messages.isEmpty()) {
					activity.layMessage.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				} else {
					activity.layMessage.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
