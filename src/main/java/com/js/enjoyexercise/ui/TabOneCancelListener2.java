package com.js.enjoyexercise.ui;

import android.content.DialogInterface;

class TabOneCancelListener2 implements DialogInterface.OnCancelListener {

	final TabOneActivity activity;

	TabOneCancelListener2(TabOneActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling this dialog takes no further action.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
