/*
 * Progress-dialog cancel callback tied to MyProductActivity; its onCancel is empty, so cancelling
 * runs nothing here.
 */
package com.js.enjoyexercise.ui;

class MyProductActivityCallback implements ProcessDialogHelper.CancelCallback {
    final MyProductActivity activity;

    MyProductActivityCallback(MyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
