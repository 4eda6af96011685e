/*
 * Gives the product list's progress dialog a cancel callback that performs no action.
 */
package com.js.enjoyexercise.ui;

class TabFourCancelListener implements ProcessDialogHelper.CancelCallback {

    TabFourCancelListener(TabFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    final TabFourActivity activity;
}
