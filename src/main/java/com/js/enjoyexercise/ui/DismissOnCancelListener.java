/*
 * Dismisses whichever dialog was cancelled, using the dialog passed to the callback rather than
 * anything held by the activity.
 */
package com.js.enjoyexercise.ui;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final BybInfoActivity activity;

    DismissOnCancelListener(BybInfoActivity bybinfoactivity){
        activity = bybinfoactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        dialoginterface.dismiss();
    }
}
