/*
 * Retry button handler: closes the current dialog and starts a new ApkUpdateTask with the same
 * activity, URL, path and mustUpdate, because an AsyncTask instance runs only once.
 */
package com.js.service;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final ApkUpdateTask updater;
	
	RetryClickListener(ApkUpdateTask updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(View v) {
		if(updater.dialog != null && updater.dialog.isShowing()){
			updater.dialog.dismiss();
		}
		ApkUpdateTask updateTask = new ApkUpdateTask();
		updateTask.start(updater.activity, updater.downloadUrl, updater.apkPath, updater.mustUpdate);
	}
}
