/*
 * Progress-dialog cancel callback tied to MeInfoActivity; its onCancel is empty, so cancelling
 * runs nothing here.
 */
package com.js.enjoyexercise.ui;

class MeInfoActivityCallback implements ProcessDialogHelper.CancelCallback {
    final MeInfoActivity activity;

    MeInfoActivityCallback(MeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
