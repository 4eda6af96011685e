package com.js.enjoyexercise.ui;

class MyProductActivityCallback implements ProcessDialogHelper.DialogCallback {
    final MyProductActivity activity;

    MyProductActivityCallback(MyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
