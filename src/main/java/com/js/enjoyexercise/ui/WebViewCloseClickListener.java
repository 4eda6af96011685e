/*
 * Closes WebViewActivity when the close view is clicked, without stepping back through page
 * history.
 */
package com.js.enjoyexercise.ui;

import android.view.View;

class WebViewCloseClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	WebViewCloseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
