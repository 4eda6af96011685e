/*
 * Closes the given alert dialog when it is cancelled, for example by the Back key, through an
 * explicit dismiss call.
 */
package com.js.enjoyexercise.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class TabOneDialogCancelListener implements DialogInterface.OnCancelListener {

    TabOneDialogCancelListener(TabOneActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }

    final TabOneActivity activity;
    final AlertDialog dialog;
}
