/*
 * Cancel callback for TabThreeActivity's progress dialog that does nothing on cancel.
 */
package com.js.enjoyexercise.ui;

class TabThreeDoneListener implements ProcessDialogHelper.CancelCallback {

	final TabThreeActivity tabThreeActivity;

	TabThreeDoneListener(TabThreeActivity tabThreeActivity) {
		this.tabThreeActivity = tabThreeActivity;
	}

	@Override
	public void onCancel() {
	}

}
