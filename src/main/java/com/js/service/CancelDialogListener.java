/*
 * Handles cancelling the update dialog.
 */
package com.js.service;

import android.content.DialogInterface;
import android.view.View;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	
	final ApkUpdateTask updater;
	
	CancelDialogListener(ApkUpdateTask updater) {
		this.updater = updater;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// When mustUpdate is "1" the dialog is shown again with the cancel layout visible; any
		// other value leaves it closed and shows a toast.
		if ("1".equals(updater.mustUpdate)) {
			updater.dialog.show();
			updater.cancelLayout.setVisibility(View.VISIBLE);
			updater.errorLayout.setVisibility(View.GONE);
			updater.downloadLayout.setVisibility(View.GONE);
		} else {
			updater.showToast("您必须更新APP才能使用！");
		}
	}
}
