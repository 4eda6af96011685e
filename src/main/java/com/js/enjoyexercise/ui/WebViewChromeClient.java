/*
 * Routes WebView browser events for WebViewActivity to native UI. JavaScript alert and confirm
 * become non-cancelable AlertDialogs resolved through the Js listeners. Geolocation requests get
 * an OK/Cancel permission dialog. Progress drives the window progress bar, page titles go to the
 * activity and tvHeadTitle, and storage quota requests get twice the asked size.
 */
package com.js.enjoyexercise.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

	final WebViewActivity activity;

	WebViewChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("消息");
		dialog.setMessage(message);
		dialog.setPositiveButton(android.R.string.ok, new JsAlertOkListener(
				this, result));

		// With cancel disabled, the dialog closes only through its button, which resolves the
		// JsResult so the page's script can continue.
		dialog.setCancelable(false);
		dialog.create();
		dialog.show();
		// Returning true tells WebView this dialog replaces its default alert.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("confirm");
		dialog.setMessage(message);
		dialog.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(
				this, result));
		dialog.setNegativeButton(android.R.string.cancel,
				new JsConfirmCancelListener(this, result));

		dialog.setCancelable(false);
		dialog.create();
		dialog.show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Scales WebView's 0 to 100 progress to the window feature's 0 to 10000 range; 30 becomes
		// 3000.
		activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				newProgress * 100);
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitle(title);
		// tvHeadTitle is used without a null check, so it must be set before the first page title
		// arrives.
		activity.tvHeadTitle.setText(title);
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants double the estimated size; an estimate of 2 MB raises the quota to 4 MB.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		final String requestOrigin = origin;
		final GeolocationPermissions.Callback permissionCallback = callback;
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("消息");
		dialog.setMessage(origin + " 请求获取您的位置信息");
		dialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The last argument false means the choice is not retained, so this origin
						// is asked again next time.
						permissionCallback.invoke(requestOrigin, true, false);
					}
				});
		dialog.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						permissionCallback.invoke(requestOrigin, false, false);
					}
				});
		dialog.setCancelable(false);
		dialog.create();
		dialog.show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants double the required size; 8 MB required gives an 8 MB to 16 MB quota step.
		quotaUpdater.updateQuota(requiredStorage * 2);
	}
}
