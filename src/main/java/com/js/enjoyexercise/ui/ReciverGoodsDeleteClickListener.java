package com.js.enjoyexercise.ui;

import android.app.AlertDialog;
import android.view.View;

class ReciverGoodsDeleteClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final String goodsId;
    final ReciverGoodsActivity activity;
    ReciverGoodsDeleteClickListener(ReciverGoodsActivity activity,AlertDialog dialog,String goodsId){
        this.dialog = dialog;
        this.activity =activity;
        this.goodsId=goodsId;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        activity.deleteAddress(goodsId);
    }
}
