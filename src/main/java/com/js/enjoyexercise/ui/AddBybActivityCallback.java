package com.js.enjoyexercise.ui;

class AddBybActivityCallback implements ProcessDialogHelper.DialogCallback {
    final AddBybActivity activity;

    AddBybActivityCallback(AddBybActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
