package com.js.enjoyexercise.ui;

class MessageInfoActivityCallback implements ProcessDialogHelper.DialogCallback {
    final MessageInfoActivity activity;

    MessageInfoActivityCallback(MessageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
