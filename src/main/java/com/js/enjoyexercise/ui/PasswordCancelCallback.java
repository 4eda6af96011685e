/*
 * Cancel callback for UpdatePasswordActivity's progress dialog that does nothing on cancel.
 */
package com.js.enjoyexercise.ui;

class PasswordCancelCallback implements ProcessDialogHelper.CancelCallback {

	final UpdatePasswordActivity activity;

	PasswordCancelCallback(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

}
