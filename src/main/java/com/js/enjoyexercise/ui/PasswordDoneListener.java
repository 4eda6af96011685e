package com.js.enjoyexercise.ui;

class PasswordDoneListener implements ProcessDialogHelper.CancelCallback {

	final UpdatePasswordActivity activity;

	PasswordDoneListener(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the progress dialog takes no further action.
	 */
	@Override
	public void onCancel() {
	}

}
