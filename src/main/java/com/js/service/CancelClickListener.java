/*
 * Cancel button handler: cancels the task, closes the dialog and sets the flag that stops the
 * download loop.
 */
package com.js.service;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final ApkUpdateTask updater;

	CancelClickListener(ApkUpdateTask updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(View v) {
		updater.cancel(true);
		updater.dialog.dismiss();
		updater.cancelled = true;
	}
}
