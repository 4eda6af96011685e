package com.js.enjoyexercise.ui;

import android.webkit.WebViewClient;

/**
 * WebViewClient of BaseWebviewActivity pages: links open in the same WebView, as in
 * WebViewActivity.
 */
class WebViewClientImpl extends WebViewClient {

	/**
	 * Overrides nothing, so every page event gets WebViewClient's default handling.
	 */
	WebViewClientImpl(BaseWebviewActivity activity) {
	}
}
