/*
 * Gives ReciverGoodsActivity a cancel callback for the loading dialog that does nothing; the
 * dialog still closes itself.
 */
package com.js.enjoyexercise.ui;

class ReciverGoodsCancelCallback implements ProcessDialogHelper.CancelCallback {
    final ReciverGoodsActivity activity;

    ReciverGoodsCancelCallback(ReciverGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
