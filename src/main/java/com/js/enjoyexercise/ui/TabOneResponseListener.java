/*
 * Dispatches TabOneActivity's HTTP results by request code. A banner reply is parsed into guide
 * pages, the pager is built, and a touch listener is attached to pause auto-scroll. An add-fan
 * reply closes the progress and selection dialogs; an empty reply means success and reloads the
 * fan products.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import org.json.JSONArray;

import com.js.http.HttpTask;
import com.js.util.JsonUtils;

class TabOneResponseListener implements HttpTask.ResultListener {

	final TabOneActivity activity;

	TabOneResponseListener(TabOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String response, int requestCode) {
		if (requestCode == activity.requestBanners) {
			JSONArray array = JsonUtils.parseJsonArray(response);

			activity.parseBanners(array);

			activity.initGuidePages();
			activity.initPager();

			activity.guidePager.setOnTouchListener(new TabOneTouchListener(
					this));
		} else if (requestCode == activity.requestAddFan) {
			activity.processDlgAction.dismiss();

			// selectDialog may be null or already closed, so both are checked before dismissing.
			if (activity.selectDialog != null && activity.selectDialog.isShowing()) {
				activity.selectDialog.dismiss();
			}
			if (TextUtils.isEmpty(response)) {
				activity.loadFanProducts();
			}
		}
	}

}
