/*
 * Gives SelectWeightAndHeightDialog a cancel callback for the loading dialog that does nothing;
 * the dialog still closes itself.
 */
package com.js.enjoyexercise.ui;

class SelectWeightAndHeightCancelCallback implements ProcessDialogHelper.CancelCallback{
    final SelectWeightAndHeightDialog activity;
    SelectWeightAndHeightCancelCallback(SelectWeightAndHeightDialog activity){
        this.activity = activity;
    }
    @Override
    public void onCancel() {
    }

}
