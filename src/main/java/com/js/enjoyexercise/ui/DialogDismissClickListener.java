/*
 * On click, closes the given dialog first and then asks TabOneActivity to delete the fan entry
 * named by the stored tag string.
 */
package com.js.enjoyexercise.ui;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	final TabOneActivity activity;
	final AlertDialog dialog;
	final String tag;

	DialogDismissClickListener(TabOneActivity activity, AlertDialog dialog,
			String tag) {
		this.activity = activity;
		this.dialog = dialog;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.deleteFan(tag);
	}
}
