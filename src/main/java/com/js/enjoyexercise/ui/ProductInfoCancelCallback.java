/*
 * Gives ProductInfoActivity a cancel callback for the loading dialog that does nothing; the dialog
 * still closes itself.
 */
package com.js.enjoyexercise.ui;

class ProductInfoCancelCallback implements ProcessDialogHelper.CancelCallback{
    final ProductInfoActivity activity;

    ProductInfoCancelCallback(ProductInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCancel() {
    }
}
