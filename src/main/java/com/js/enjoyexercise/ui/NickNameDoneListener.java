package com.js.enjoyexercise.ui;

class NickNameDoneListener implements ProcessDialogHelper.CancelCallback {

	final UpdateNickNameActivity activity;

	NickNameDoneListener(UpdateNickNameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the progress dialog takes no further action.
	 */
	@Override
	public void onCancel() {
	}

}
