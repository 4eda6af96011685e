/*
 * Download button handler: switches the update dialog back to its download layout and hides the
 * error and cancel layouts.
 */
package com.js.service;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	
	final ApkUpdateTask updater;
	
	DownloadClickListener(ApkUpdateTask updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(View v) {
		updater.downloadLayout.setVisibility(View.VISIBLE);
		updater.errorLayout.setVisibility(View.GONE);
		updater.cancelLayout.setVisibility(View.GONE);
	}
	
}
