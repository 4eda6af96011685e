/*
 * Positive-button listener of the use-product dialog; it calls useProduct on the activity, reached
 * through the item click listener, with the product id captured when the dialog was built.
 */
package com.js.enjoyexercise.ui;

import android.content.DialogInterface;

class MyProductUseConfirmListener implements DialogInterface.OnClickListener {
    final MyProductItemClickListener owner;
    final String productId;

    MyProductUseConfirmListener(MyProductItemClickListener owner, String productId) {
        this.owner = owner;
        this.productId = productId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.useProduct(productId);
    }
}
