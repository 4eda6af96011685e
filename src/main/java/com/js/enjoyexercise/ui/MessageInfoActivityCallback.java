/*
 * Progress-dialog cancel callback tied to MessageInfoActivity; its onCancel is empty, so
 * cancelling runs nothing here.
 */
package com.js.enjoyexercise.ui;

class MessageInfoActivityCallback implements ProcessDialogHelper.CancelCallback {
    final MessageInfoActivity activity;

    MessageInfoActivityCallback(MessageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
