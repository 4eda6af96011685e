/*
 * ProcessDialogHelper cancel callback for ExchangeProductActivity whose onCancel takes no action.
 */
package com.js.enjoyexercise.ui;

class ExchangeProductCallback implements ProcessDialogHelper.CancelCallback {
    final ExchangeProductActivity activity;

    ExchangeProductCallback(ExchangeProductActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
    }
}
