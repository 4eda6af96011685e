/*
 * Confirms the pending JavaScript confirm when the dialog's OK button is pressed, so the page's
 * confirm call returns true.
 */
package com.js.enjoyexercise.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {

	final WebViewChromeClient chromeClient;
	final JsResult result;

	JsConfirmOkListener(WebViewChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
