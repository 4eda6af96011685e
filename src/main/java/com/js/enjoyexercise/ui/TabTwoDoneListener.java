/*
 * Cancel callback for TabTwoActivity's progress dialog that does nothing on cancel.
 */
package com.js.enjoyexercise.ui;

class TabTwoDoneListener implements ProcessDialogHelper.CancelCallback {

	final TabTwoActivity activity;

	TabTwoDoneListener(TabTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

}
