package com.js.enjoyexercise.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of BaseWebviewActivity pages: links open in the same WebView, as in
 * WebViewActivity.
 */
class WebViewClientImpl extends WebViewClient {

	final BaseWebviewActivity activity;

	WebViewClientImpl(BaseWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
