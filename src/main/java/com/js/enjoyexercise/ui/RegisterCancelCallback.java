/*
 * Gives RegisterActivity a cancel callback for the loading dialog that does nothing; the dialog
 * still closes itself.
 */
package com.js.enjoyexercise.ui;

class RegisterCancelCallback implements ProcessDialogHelper.CancelCallback {
    final RegisterActivity activity;

    RegisterCancelCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
