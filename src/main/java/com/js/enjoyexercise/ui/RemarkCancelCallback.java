/*
 * Gives RemarkActivity a cancel callback for the loading dialog that does nothing; the dialog
 * still closes itself.
 */
package com.js.enjoyexercise.ui;

class RemarkCancelCallback implements ProcessDialogHelper.CancelCallback {
    final RemarkActivity activity;

    RemarkCancelCallback(RemarkActivity remarkActivity) {
        this.activity = remarkActivity;
    }

    @Override
    public void onCancel() {
    }
}
