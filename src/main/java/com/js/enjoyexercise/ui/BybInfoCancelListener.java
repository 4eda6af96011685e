/*
 * Receives cancel events for BybInfoActivity dialogs; onCancel takes no action at all.
 */
package com.js.enjoyexercise.ui;

import android.content.DialogInterface;

class BybInfoCancelListener implements DialogInterface.OnCancelListener {
    final BybInfoActivity activity;

    BybInfoCancelListener(BybInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }
}
