/*
 * Cancels the pending JavaScript confirm when the dialog's Cancel button is pressed, so the page's
 * confirm call returns false.
 */
package com.js.enjoyexercise.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {

	final WebViewChromeClient chromeClient;
	final JsResult result;

	JsConfirmCancelListener(WebViewChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
