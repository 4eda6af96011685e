/*
 * Routes WebView browser events for BaseWebviewActivity to native UI. JavaScript alert and confirm
 * become non-cancelable AlertDialogs whose buttons resolve the JsResult through the BaseJs
 * listeners. A geolocation request becomes an OK/Cancel dialog that answers the permission
 * callback. Page progress drives the window progress bar, titles go to the activity and an
 * optional TextView, and storage quota requests are granted at twice the asked size.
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
import android.widget.TextView;

class BaseWebChromeClient extends WebChromeClient {

	final BaseWebviewActivity activity;
	final TextView titleView;

	BaseWebChromeClient(BaseWebviewActivity activity, TextView titleView) {
		this.activity = activity;
		this.titleView = titleView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("消息");
		dialog.setMessage(message);
		dialog.setPositiveButton(android.R.string.ok,
				new BaseJsAlertOkListener(this, result));

		// With cancel disabled, back or an outside touch cannot close the dialog, so it closes
		// only through a button that resolves the JsResult.
		dialog.setCancelable(false);
		dialog.create();
		dialog.show();
		// Returning true tells WebView the alert is handled here, so it shows no dialog of its
		// own.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("confirm");
		dialog.setMessage(message);
		dialog.setPositiveButton(android.R.string.ok,
				new BaseJsConfirmOkListener(this, result));
		dialog.setNegativeButton(android.R.string.cancel,
				new BaseJsConfirmCancelListener(this, result));

		dialog.setCancelable(false);
		dialog.create();
		dialog.show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// WebView reports 0 to 100, while the window progress feature runs 0 to 10000, so 50
		// becomes 5000.
		activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				newProgress * 100);
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitle(title);
		// titleView comes from the constructor and may be null; then only the activity title
		// changes.
		if (titleView != null) {
			titleView.setText(title);
		}
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the estimated size; an estimate of 5 MB raises the quota to 10 MB.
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
						// is asked again on later requests.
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
		quotaUpdater.updateQuota(requiredStorage * 2);
	}
}
