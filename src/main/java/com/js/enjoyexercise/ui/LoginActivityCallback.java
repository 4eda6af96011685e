/*
 * Progress-dialog cancel callback tied to LoginActivity; its onCancel is empty, so cancelling runs
 * nothing here.
 */
package com.js.enjoyexercise.ui;

class LoginActivityCallback implements ProcessDialogHelper.CancelCallback {
    final LoginActivity activity;

    LoginActivityCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
