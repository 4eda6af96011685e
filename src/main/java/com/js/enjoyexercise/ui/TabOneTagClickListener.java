/*
 * Opens WebViewActivity with the clicked view's tag as the "url" extra. The tag must be a String
 * or the cast throws, and a null or empty tag does nothing.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class TabOneTagClickListener implements View.OnClickListener {

	final TabOneActivity activity;

	TabOneTagClickListener(TabOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String value = (String) v.getTag();
		if (!TextUtils.isEmpty(value)) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", value);
			activity.startActivity(intent);
		}
	}
}
