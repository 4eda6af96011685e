/*
 * Progress-dialog cancel callback tied to AddBybActivity; its onCancel is empty, so cancelling
 * runs nothing here.
 */
package com.js.enjoyexercise.ui;

class AddBybActivityCallback implements ProcessDialogHelper.CancelCallback {
    final AddBybActivity activity;

    AddBybActivityCallback(AddBybActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
