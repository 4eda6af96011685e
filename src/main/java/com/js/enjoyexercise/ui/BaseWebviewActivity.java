/*
 * Configures a WebView with JavaScript, DOM storage, a database in the app's private "db"
 * directory, caching and geolocation. It then attaches this app's client, chrome client and
 * back-key listener, and loads the content either as a URL or as inline HTML.
 */
package com.js.enjoyexercise.ui;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class BaseWebviewActivity extends BaseActivity {
	protected void setupWebView(WebView webView, String content,
			String loadType, TextView titleTextView) {
		WebSettings webseting = webView.getSettings();
		// 设置编码
		webseting.setDefaultTextEncodingName("UTF-8");
		webseting.setJavaScriptEnabled(true);

		webseting.setAppCacheEnabled(true);
		webseting.setAllowFileAccess(true);

		webseting.setBuiltInZoomControls(true);
		// Zoom support is switched off, so the built-in controls do not let the page zoom.
		webseting.setSupportZoom(false);
		webseting.setCacheMode(WebSettings.LOAD_DEFAULT);

		webseting.setDatabaseEnabled(true);

		webseting.setDatabasePath(getApplicationContext()
				.getDir("db", Context.MODE_PRIVATE).getPath());

		webseting.setDomStorageEnabled(true);
		webseting.setGeolocationEnabled(true);
		webView.setWebViewClient(new WebViewClientImpl(
				BaseWebviewActivity.this));

		

		webView.setWebChromeClient(new BaseWebChromeClient(this,titleTextView));

		webView.setOnKeyListener(new BaseWebViewBackKeyListener(this, webView));

		// Any loadType other than exactly "url", including null, renders the content as UTF-8
		// HTML.
		if ("url".equals(loadType)) {
			webView.loadUrl(content);
		} else {
			webView.loadData(content, "text/html; charset=UTF-8", null);
		}

	}
}
