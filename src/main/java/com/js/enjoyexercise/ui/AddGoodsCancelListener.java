/*
 * Supplies the add-goods screen's progress dialog with a cancel callback whose onCancel performs
 * no action.
 */
package com.js.enjoyexercise.ui;

class AddGoodsCancelListener implements ProcessDialogHelper.CancelCallback {

    AddGoodsCancelListener(AddReciverGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    final AddReciverGoodsActivity activity;
}
