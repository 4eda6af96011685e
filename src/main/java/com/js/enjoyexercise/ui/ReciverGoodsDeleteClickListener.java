/*
 * Confirm button of the delete-address dialog. It closes the dialog and then asks the activity to
 * delete the address whose id was captured when the listener was built.
 */
package com.js.enjoyexercise.ui;

import android.app.AlertDialog;
import android.view.View;

class ReciverGoodsDeleteClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final String addressId;
    final ReciverGoodsActivity activity;
    ReciverGoodsDeleteClickListener(ReciverGoodsActivity activity,AlertDialog dialog,String addressId){
        this.dialog = dialog;
        this.activity =activity;
        this.addressId=addressId;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the delete starts.
        this.dialog.dismiss();
        activity.deleteAddress(addressId);
    }
}
