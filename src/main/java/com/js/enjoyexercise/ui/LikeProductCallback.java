/*
 * ProcessDialogHelper cancel callback for LikeProductActivity whose onCancel takes no action.
 */
package com.js.enjoyexercise.ui;

class LikeProductCallback implements ProcessDialogHelper.CancelCallback {
    final LikeProductActivity activity;

    LikeProductCallback(LikeProductActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
    }
}
