/*
 * Cancel listener for TabOneActivity's selection dialog that does nothing when the dialog is
 * cancelled.
 */
package com.js.enjoyexercise.ui;

import android.content.DialogInterface;

class TabOneSelectDialogCancelListener implements DialogInterface.OnCancelListener {

	final TabOneActivity activity;

	TabOneSelectDialogCancelListener(TabOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
