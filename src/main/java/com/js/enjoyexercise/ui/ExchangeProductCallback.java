package com.js.enjoyexercise.ui;

/**
 * Cancelling the loading dialog takes no action; any request keeps running.
 */
class ExchangeProductCallback implements ProcessDialogHelper.CancelCallback {
    final ExchangeProductActivity activity;

    ExchangeProductCallback(ExchangeProductActivity exchangeproductactivity){
        activity = exchangeproductactivity;
    }

    @Override
    public void onCancel()
    {
    }
}
