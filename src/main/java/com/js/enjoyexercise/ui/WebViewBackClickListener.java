/*
 * Closes WebViewActivity when the back view is clicked, without stepping back through page
 * history.
 */
package com.js.enjoyexercise.ui;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	WebViewBackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
