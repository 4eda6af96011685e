/*
 * Gives the home tab's progress dialog a cancel callback that performs no action.
 */
package com.js.enjoyexercise.ui;

class TabOneCancelListener implements ProcessDialogHelper.CancelCallback {

    TabOneCancelListener(TabOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    final TabOneActivity activity;
}
