/*
 * Cancel callback for BybInfoActivity's progress dialog that does nothing when it is cancelled.
 */
package com.js.enjoyexercise.ui;

class BybDlgCancelListener implements ProcessDialogHelper.CancelCallback {

	final BybInfoActivity activity;

	BybDlgCancelListener(BybInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

}
