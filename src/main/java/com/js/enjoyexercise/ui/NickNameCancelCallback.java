/*
 * Cancel callback for UpdateNickNameActivity's progress dialog that does nothing on cancel.
 */
package com.js.enjoyexercise.ui;

class NickNameCancelCallback implements ProcessDialogHelper.CancelCallback {

	final UpdateNickNameActivity activity;

	NickNameCancelCallback(UpdateNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

}
