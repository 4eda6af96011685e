/*
 * Handles the circles reply (request code 1) for TabTwoActivity. After a refresh, when loading is
 * true, it empties the list and stamps the refresh time. In every case it removes the paging
 * footer. It then either redirects on "login error" or passes the parsed JSON to parseCircles.
 */
package com.js.enjoyexercise.ui;

import java.util.Date;

import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

class TabTwoResponseHandler implements HttpTask.ResultListener {

	final TabTwoActivity activity;

	TabTwoResponseHandler(TabTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String response, int requestCode) {
		if (requestCode == 1) {
			activity.processDlgAction.dismiss();
			if (activity.loading) {
				activity.circles.clear();
				activity.circleAdapter.notifyDataSetChanged();
				activity.listView.onRefreshComplete(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			}

			// The footer is added by the scroll listener when another page is requested; the count
			// check skips removal when there is no footer.
			if (activity.listView.getFooterViewsCount() > 0) {
				activity.listView.removeFooterView(activity.footerView);
			}

			if ("login error".equals(response)) {
				AppUtils.handleSessionExpired(activity);
			} else {
				activity.parseCircles(JsonUtils.parseJsonObject(response));
			}
		}
	}

}
