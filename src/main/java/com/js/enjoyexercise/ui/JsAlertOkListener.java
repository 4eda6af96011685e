/*
 * Confirms the pending JavaScript alert when the dialog's OK button is pressed, so the page's
 * alert call returns.
 */
package com.js.enjoyexercise.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {

	final WebViewChromeClient chromeClient;
	final JsResult result;

	JsAlertOkListener(WebViewChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
