/*
 * Closes a stored alert dialog when the dialog system reports a cancel; the activity passed to the
 * constructor is not kept.
 */
package com.js.enjoyexercise.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AlertDialog dialog;
    DialogCancelListener(ReciverGoodsActivity activity, AlertDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The stored dialog is dismissed, not the DialogInterface passed in.
        this.dialog.dismiss();
    }
}
