/*
 * Shows a two-button confirm dialog built with AlertDialog.Builder.
 */
package com.js.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	/**
	 * OK / cancel dialog; a null listener just closes it.
	 */
	public static void showConfirmDialog(Context context, String title, String message,
			DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
		// show() builds and displays in one step; both buttons have fixed labels, and the dialog
		// closes after either one is tapped.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", onConfirm)
				.setNegativeButton("取消", onCancel)
				.show();
	}
}
