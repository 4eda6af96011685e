/*
 * Gives the sweat screen's progress dialog a cancel callback that performs no action.
 */
package com.js.enjoyexercise.ui;

class SweatCancelListener implements ProcessDialogHelper.CancelCallback {

    SweatCancelListener(SweatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    final SweatActivity activity;
}
