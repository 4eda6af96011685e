/*
 * Makes the back key step back through the WebView's history. On key down, if the view can go
 * back, it does so and consumes the event. Otherwise it returns false so the activity's normal
 * back handling runs.
 */
package com.js.enjoyexercise.ui;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class BaseWebViewBackKeyListener implements View.OnKeyListener {

	final BaseWebviewActivity activity;
	final WebView webView;

	BaseWebViewBackKeyListener(BaseWebviewActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (webView.canGoBack()) {
					webView.goBack();
					ret = true;
				}
			}
		}
		return ret;
	}

}
