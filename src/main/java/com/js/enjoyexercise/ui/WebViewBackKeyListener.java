/*
 * Steps back through WebViewActivity's web history on the back key down. The event is consumed
 * only when the WebView can go back; otherwise normal back handling closes the activity.
 */
package com.js.enjoyexercise.ui;

import android.view.KeyEvent;
import android.view.View;

class WebViewBackKeyListener implements View.OnKeyListener {

	final WebViewActivity activity;

	WebViewBackKeyListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (activity.webView.canGoBack()) {
					activity.webView.goBack();
					ret = true;
				}
			}
		}
		return ret;
	}

}
